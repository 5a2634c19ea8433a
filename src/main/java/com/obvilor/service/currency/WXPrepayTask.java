/*
 * Timer task that places one dispatched Weixin order through the service on the timer's thread and
 * lets it send the reply.
 */
package com.obvilor.service.currency;

import java.util.TimerTask;

import org.json.JSONObject;

class WXPrepayTask extends TimerTask {
	final CurrencyService service;
	final JSONObject object;
	
	WXPrepayTask(CurrencyService service, JSONObject object) {
		this.service = service;
		this.object = object;
	}
	
	@Override
	public void run() {
		service.placeWXPrepayId(object);
	}
}
