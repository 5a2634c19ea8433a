package com.alibaba.sdk.android;

import android.content.Context;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.trade.TradeService;

/**
 * Plain stand-in for the Alibaba trade SDK: init always succeeds, and the only service it serves
 * is a TradeService that opens no shop (see TradeService).
 */
public class AlibabaSDK {
	public static void asyncInit(Context context, InitResultCallback callback) {
		callback.onSuccess();
	}

	public static <T> T getService(Class<T> type) {
		return type == TradeService.class ? type.cast(new TradeService()) : null;
	}
}
