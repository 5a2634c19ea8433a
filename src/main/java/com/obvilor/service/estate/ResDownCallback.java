/*
 * Receives the outcome of one source download and forwards it to EstateService. Success records
 * the derived name in the "estate" resource cache and advances progress; failure ends the whole
 * run as failed.
 */
package com.obvilor.service.estate;

import com.obvilor.service.XnLogger;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.threadutils.XnResDownManager;

import org.json.JSONObject;

class ResDownCallback implements XnResDownManager.XnResDownCallback {
	final EstateService service;
	final JSONObject object;
	final EstateService.UpdateSource source;
	final String sourceName;
	
	ResDownCallback(EstateService service, JSONObject object, EstateService.UpdateSource source, String sourceName) {
		this.service = service;
		this.object = object;
		this.source = source;
		this.sourceName = sourceName;
	}

	@Override
	public void onFailure(String url, Exception e) {
		// Once the run has finished, later failures are not logged; finishUpdate ignores them
		// anyway.
		if (!service.finished) {
			XnLogger.log(e);
		}
		service.finishUpdate(object, source, false);
	}

	@Override
	public void onSuccess(String url) {
		// The file is marked as cached before progress is counted, so even after a finished run
		// the next check will not list it again.
		ResCacheUtils.addResCache("estate", sourceName);
		service.onSourceDone(object, source, url);
	}
}
