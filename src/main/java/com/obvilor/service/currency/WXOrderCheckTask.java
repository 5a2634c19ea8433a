/*
 * Timer task that, when its timer fires, has the service recheck stored Weixin orders whose
 * outcome is still open.
 */
package com.obvilor.service.currency;

import java.util.TimerTask;

import org.json.JSONObject;

class WXOrderCheckTask extends TimerTask {
	final CurrencyService service;
	final JSONObject object;
	
	WXOrderCheckTask(CurrencyService service, JSONObject object) {
		this.service = service;
		this.object = object;
	}
	
	@Override
	public void run() {
		service.checkUncertainWXOrders(object);
	}
}
