/*
 * TimerTask that runs the service's owned-cloak query; processUsrTransaction schedules it on a new
 * Timer with no delay.
 */
package com.obvilor.service.shopcloak;

import java.util.TimerTask;

import org.json.JSONObject;

class GetOwnListTask extends TimerTask {
	
	final ShopCloakService service;
	
	final JSONObject object;
	
	GetOwnListTask(ShopCloakService service, JSONObject object) {

		this.service = service;
		this.object = object;
		
	}
	
	@Override
	public void run() {
		
		service.queryOwnList(object);
		
	}

}
