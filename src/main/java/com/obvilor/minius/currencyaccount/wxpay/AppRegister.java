/*
 * Broadcast receiver that, on every received intent, creates a WeChat API handle and registers the
 * app id from WxConstants with it.
 */
package com.obvilor.minius.currencyaccount.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		
		api.registerApp(WxConstants.APP_ID);
	}
}
