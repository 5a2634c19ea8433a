/*
 * Runnable that the looper thread runs to start the service's mall version check with the stored
 * transaction JSON.
 */
package com.obvilor.service.shopcloak;

import org.json.JSONObject;

class CheckUpdateTask implements Runnable {

	final ShopCloakService service;
	
	final JSONObject object;
	
	CheckUpdateTask(ShopCloakService service, JSONObject object) {

		this.service = service;
		this.object = object;
		
	}
	
	@Override
	public void run() {
		
		service.checkUpdate(object);
		
	}

}
