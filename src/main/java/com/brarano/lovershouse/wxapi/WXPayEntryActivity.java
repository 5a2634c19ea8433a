/*
 * Receives pay results through the IWXAPI SDK, republishes them on the default EventBus as a
 * WXPurchaseResultEvent, then closes itself. onCreate and onNewIntent both hand the current intent
 * to wxApi.handleIntent, which calls back into onReq or onResp on this handler.
 */
package com.brarano.lovershouse.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obvilor.config.LogConfig;
import com.obvilor.eventbus.purchase.WXPurchaseResultEvent;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.obvilor.minius.currencyaccount.wxpay.WxConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends MyBaseActivity implements IWXAPIEventHandler {

	private static final String LOG_TAG = "MicroMsg.SDKSample.WXPayEntryActivity:==> ";

    private IWXAPI wxApi;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, WxConstants.APP_ID);
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return this new intent instead of the one that
		// created the activity.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		LogConfig.i(LOG_TAG + "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付结果
		if (5 == resp.getType()) {
            switch (resp.errCode) {
                // 支付成功
                case 0:
                    EventBus.getDefault().post(new WXPurchaseResultEvent((byte) 100));
                    break;

                // 支付中取消
                case -2:
                    EventBus.getDefault().post(new WXPurchaseResultEvent((byte) 104));
                    break;

                // 支付失败
                case -1:
                    EventBus.getDefault().post(new WXPurchaseResultEvent((byte) 102));
                    break;

                default:
                    break;
            }
		} else {
            // Responses of any other type are all posted as 102, the same byte as the -1 case.
            EventBus.getDefault().post(new WXPurchaseResultEvent((byte) 102));
        }
		// Finishing on every response means each handled intent closes this screen.
		finish();
	}
}
