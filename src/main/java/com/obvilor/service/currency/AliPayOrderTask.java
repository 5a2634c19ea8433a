/*
 * Timer task that runs the service's Alipay order placement for one dispatched request on the
 * timer's thread instead of the caller's.
 */
package com.obvilor.service.currency;

import java.util.TimerTask;

import org.json.JSONObject;

class AliPayOrderTask extends TimerTask {
	final CurrencyService service;
	final JSONObject object;
	
	AliPayOrderTask(CurrencyService service, JSONObject object) {
		this.service = service;
		this.object = object;
	}
	
	@Override
	public void run() {
		service.placeAliPayOrder(object);
	}
}
