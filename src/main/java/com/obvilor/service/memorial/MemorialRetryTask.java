/*
 * Stores the service and JSON object at construction, so the handler call runs later on whichever
 * thread executes this Runnable; no checks are made.
 */
package com.obvilor.service.memorial;

import org.json.JSONObject;

/**
 * Defers a handleNetworkHasNewAddingOrModifying call for the given object.
 */
class MemorialRetryTask implements Runnable {
	final MemorialService service;
	final JSONObject object;
	MemorialRetryTask(MemorialService memorialService, JSONObject object) {
		service = memorialService;
		this.object = object;
	}
	@Override
	public void run() {
		service.handleNetworkHasNewAddingOrModifying(object);
	}

}
