/*
 * Handler that turns payment messages into calls on the purchase activity. A message without a
 * JSONObject payload carries a pay result code in what. A JSONObject payload holds a BaseEvent
 * under the key "BaseEvent.OBJECT", which selects the WeChat prepay path or the Alipay order path.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.currency.CurrencyService;

import org.json.JSONObject;

class PurchaseResultHandler extends Handler {

	final PurchaseActivity activity;
	
	PurchaseResultHandler(PurchaseActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try{
			if(msg.obj==null||!(msg.obj instanceof JSONObject)){
				int result=msg.what;
				// The code is narrowed to a byte, so values outside -128..127 wrap; for example,
				// 200 becomes -56.
				this.activity.handlePayResult((byte) result);
				return;
			}			
			
			JSONObject jsonObject=(JSONObject) msg.obj;
			BaseEvent event=(BaseEvent) jsonObject.get("BaseEvent.OBJECT");
			if(event instanceof CurrencyService.CurrencyGetWXPrepayId){
				this.activity.handleWxPrepay((CurrencyService.CurrencyGetWXPrepayId) event);
			}else if (event instanceof CurrencyService.CurrencyGetAliPayOutTradeNo) {
				this.activity.handleAliPayOrder((CurrencyService.CurrencyGetAliPayOutTradeNo) event);
			}
		}catch(Exception e){
			e.printStackTrace();
			// Exceptions are logged and asserted instead of rethrown, so the message loop keeps
			// running.
			LogConfig.Assert(false);
		}
	}

	
	
}
