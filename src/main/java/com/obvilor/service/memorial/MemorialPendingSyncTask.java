package com.obvilor.service.memorial;

import org.json.JSONObject;

/**
 * Defers a handleGetNewestMemorialDayList call so it runs on whatever executor this task is given.
 */
class MemorialPendingSyncTask implements Runnable {
	final MemorialService service;
	final JSONObject object;
	MemorialPendingSyncTask(MemorialService svc, JSONObject obj){
		service = svc;
		object = obj;
	}
	@Override
	public void run() {
		service.handleGetNewestMemorialDayList(object);
	}
}
