/*
 * Runnable wrapper that calls buyCloak on the service with the captured JSON object on whichever
 * thread runs it.
 */
package com.obvilor.service.shopcloak;

import org.json.JSONObject;

class ShopCloakTask implements Runnable{
	final ShopCloakService service;
	final JSONObject object;
	
	ShopCloakTask(ShopCloakService service, JSONObject object){
		this.service = service;
		this.object = object;
	}
	
	@Override
	public void run() {
		service.buyCloak(this.object);
	}
}
