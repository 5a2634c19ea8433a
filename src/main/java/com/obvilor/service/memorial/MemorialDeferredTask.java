package com.obvilor.service.memorial;

import org.json.JSONObject;

/**
 * Defers a handleGetSystemTogetherDate call for the given object.
 */
class MemorialDeferredTask implements Runnable {
	final MemorialService service;
	final JSONObject object;
	MemorialDeferredTask(MemorialService svc, JSONObject object){
		service = svc;
		this.object = object;
	}
	@Override
	public void run() {
		service.handleGetSystemTogetherDate(object);
	}
}
