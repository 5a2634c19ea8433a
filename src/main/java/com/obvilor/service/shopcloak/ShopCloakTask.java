package com.obvilor.service.shopcloak;

import org.json.JSONObject;

/**
 * Runnable that hands the stored JSON object to the service's buyCloak when run, so the purchase
 * runs on whatever thread executes it.
 */
class ShopCloakTask implements Runnable{
	final ShopCloakService service;
	final JSONObject object;
	
	ShopCloakTask(ShopCloakService s, JSONObject o){
		this.service = s;
		this.object = o;
	}
	
	@Override
	public void run() {
		service.buyCloak(this.object);
	}
}
