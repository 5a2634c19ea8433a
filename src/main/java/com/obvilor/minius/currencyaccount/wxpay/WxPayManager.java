/*
 * Sends WeChat payment requests through one shared API handle. getInstance creates it once. pay
 * checks the activity, prepay id and network, then either posts a network-error result event or
 * fills the reused PayReq and sends it.
 */
package com.obvilor.minius.currencyaccount.wxpay;

import android.app.Activity;
import android.text.TextUtils;

import com.obvilor.eventbus.purchase.WXPurchaseResultEvent;
import com.obvilor.utils.NetworkUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WxPayManager {

	public static final byte WX_PAY_RESULT_succ = 100;
	public static final byte WX_PAY_RESULT_fail = 102;
	public static final byte WX_PAY_RESULT_netErr = 103;
	public static final byte WX_PAY_RESULT_cancel = 104;

	private static WxPayManager instance = null;
	private PayReq payReq = null;
	private WxPayManager(Activity activity) {
		this.initApi(activity);
	}

	/**
	 * Only the first caller's activity is used to create the API handle; activities passed later
	 * are ignored here.
	 */
	public static synchronized WxPayManager getInstance(Activity activity) {
		if (null == instance) {
			instance = new WxPayManager(activity);
		}
		return instance;
	}

	IWXAPI api = null;

	public void pay(Activity activity, String prePayId, String nonceStr, String timeStamp, String sign) {
		// A null activity or empty prepay id returns silently, with no request sent and no result
		// event posted.
		if(null != activity && !TextUtils.isEmpty(prePayId)) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				this.postPurchaseResult(WX_PAY_RESULT_netErr);
			} else {
				this.sendPayRequest(prePayId, nonceStr, timeStamp, sign);
			}
		}
	}

	private void postPurchaseResult(byte result) {
		EventBus.getDefault().post(new WXPurchaseResultEvent(result));
	}

	private void initApi(Activity activity) {
		api = WXAPIFactory.createWXAPI(activity, null);
		payReq = new PayReq();
		api.registerApp(WxConstants.APP_ID);
	}

	private void sendPayRequest(String prePayId, String nonceStr, String timeStamp, String sign) {
		payReq.appId = WxConstants.APP_ID;
		payReq.partnerId = WxConstants.MCH_ID;
		payReq.prepayId = prePayId;
		payReq.packageValue = "Sign=WXPay";
		payReq.nonceStr = nonceStr;
		payReq.timeStamp = timeStamp;
		payReq.sign = sign;


		// The app id is registered again before each send, in addition to the registration made in
		// initApi.
		api.registerApp(WxConstants.APP_ID);
		api.sendReq(payReq);
	}
}
