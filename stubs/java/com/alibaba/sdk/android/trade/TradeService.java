package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.page.ItemDetailPage;
import com.alibaba.sdk.android.webview.UiSettings;

/**
 * Plain stand-in for the Alibaba trade service: there is no shop here, so showing an item page
 * ends at once as a failed trade, told to the callback; nothing is ever bought.
 */
public class TradeService {
	public void show(ItemDetailPage page, TaokeParams taokeParams, Activity activity, UiSettings uiSettings,
			TradeProcessCallback callback) {
		callback.onFailure(-1, "no shop here for item " + page.itemId);
	}
}
