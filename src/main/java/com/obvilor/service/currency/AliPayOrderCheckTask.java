/*
 * Timer task that, when its timer fires, has the service recheck stored Alipay orders whose
 * outcome is still open.
 */
package com.obvilor.service.currency;

import java.util.TimerTask;

import org.json.JSONObject;

class AliPayOrderCheckTask extends TimerTask {
	final CurrencyService service;
	final JSONObject object;
	
	AliPayOrderCheckTask(CurrencyService service, JSONObject object) {
		this.service = service;
		this.object = object;
	}
	
	@Override
	public void run() {
		service.checkUncertainAlipayOrders(object);
	}
}
