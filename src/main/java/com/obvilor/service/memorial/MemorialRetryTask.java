package com.obvilor.service.memorial;

import org.json.JSONObject;

/**
 * Defers a handleNetworkHasNewAddingOrModifying call for the given object.
 */
class MemorialRetryTask implements Runnable {
	final MemorialService service;
	final JSONObject object;
	MemorialRetryTask(MemorialService memorialService, JSONObject object2) {
		service = memorialService;
		object = object2;
	}
	@Override
	public void run() {
		service.handleNetworkHasNewAddingOrModifying(object);
	}

}
