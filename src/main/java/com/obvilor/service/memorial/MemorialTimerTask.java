package com.obvilor.service.memorial;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Runs on a Timer thread and passes the stored object to the service's local-list handler
 * when it fires.
 */
class MemorialTimerTask extends TimerTask {
	final JSONObject object;
	final MemorialService service;
	MemorialTimerTask(MemorialService svc, JSONObject object){
		service = svc;
		this.object = object;
	}
	@Override
	public void run() {
		service.handleGetLocalMemorialDayList(object);
	}

}
