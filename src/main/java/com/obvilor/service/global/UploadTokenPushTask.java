/*
 * Runnable that carries a pushed upload-token envelope and hands it to
 * GlobalService.handleUploadToken when it runs.
 */
package com.obvilor.service.global;

import org.json.JSONObject;

class UploadTokenPushTask implements Runnable {

	final GlobalService service;
	final JSONObject object;

	UploadTokenPushTask(GlobalService service, JSONObject object) {
		this.service = service;
		this.object = object;
	}

	@Override
	public void run() {
		service.handleUploadToken(object);
	}

}
