package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

/** Stand-in for the Alibaba trade SDK: told how a trade ended. */
public interface TradeProcessCallback {
	void onFailure(int code, String message);

	void onPaySuccess(TradeResult result);
}
