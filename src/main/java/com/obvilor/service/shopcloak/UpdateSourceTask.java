package com.obvilor.service.shopcloak;

import org.json.JSONObject;

/**
 * Runs downloadSources on the thread it is posted to.
 */
class UpdateSourceTask implements Runnable {
	
	final ShopCloakService service;
	
	final JSONObject object;
	
	UpdateSourceTask(ShopCloakService service, JSONObject object) {

		this.service = service;
		this.object = object;
		
	}
	
	@Override
	public void run() {
		
		service.downloadSources(object);
		
	}

}
