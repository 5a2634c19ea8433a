/*
 * Runnable posted through XnThreadWithLooper that hands an update-source request to
 * EstateService.handleUpdateSource, which starts the downloads.
 */
package com.obvilor.service.estate;

import org.json.JSONObject;

class UpdateSourceTask implements Runnable {
	final EstateService service;
	final JSONObject object;

	UpdateSourceTask(EstateService service, JSONObject object) {
		this.service = service;
		this.object = object;
	}

	@Override
	public void run() {
		service.handleUpdateSource(object);
	}
}
