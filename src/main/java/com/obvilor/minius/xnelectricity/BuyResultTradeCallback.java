/*
 * Receives the outcome of a trade flow started from the detail screen and records a buy-result
 * page view for the item id in ElectricityDetailFragment's static itemId, with false on failure
 * and true on payment success; the failure code and message are not used.
 */
package com.obvilor.minius.xnelectricity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TradeResult;
import com.obvilor.service.ebusiness.EBusinessService;

class BuyResultTradeCallback implements TradeProcessCallback {
    final ElectricityDetailFragment fragment;

    BuyResultTradeCallback(ElectricityDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        EBusinessService.buyResultStatisticPV(false, ElectricityDetailFragment.itemId);
    }

    @Override
    public void onPaySuccess(TradeResult result) {
        EBusinessService.buyResultStatisticPV(true, ElectricityDetailFragment.itemId);
    }
}
