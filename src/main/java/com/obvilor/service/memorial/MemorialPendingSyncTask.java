package com.obvilor.service.memorial;

import org.json.JSONObject;

/**
 * Defers a handleGetNewestMemorialDayList call so it runs on whatever executor this task is given.
 */
class MemorialPendingSyncTask implements Runnable {
	final MemorialService service;
	final JSONObject object;
	MemorialPendingSyncTask(MemorialService svc, JSONObject object){
		service = svc;
		this.object = object;
	}
	@Override
	public void run() {
		service.handleGetNewestMemorialDayList(object);
	}
}
