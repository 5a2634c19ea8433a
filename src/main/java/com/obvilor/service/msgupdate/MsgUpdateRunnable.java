/*
 * Wraps one check-update request so it can be queued and later run through
 * MsgUpdateService.processCheckUpdate.
 */
package com.obvilor.service.msgupdate;

import org.json.JSONObject;

class MsgUpdateRunnable implements Runnable {

	private final MsgUpdateService service;
	private final JSONObject object;
	
	MsgUpdateRunnable(MsgUpdateService service, JSONObject object) {
		this.service = service;
		this.object = object;
	}
	
	@Override
	public void run() {
		this.service.processCheckUpdate(object);
	}
	
}
