/*
 * Receives the result of one furniture resource download and reports it to FurnitureService. On
 * failure the service finishes the update as unsuccessful; on success the service continues with
 * the downloaded source.
 */
package com.obvilor.service.furniture;

import com.obvilor.service.XnLogger;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.threadutils.XnResDownManager;

import org.json.JSONObject;

class FurnitureDownloadCallback implements XnResDownManager.XnResDownCallback {
	final FurnitureService service;
	final JSONObject mJDataObj;
	final FurnitureService.UpdateSource mSource;
	final String mKey;
	
	FurnitureDownloadCallback(FurnitureService furnitureService, JSONObject jDataObj, FurnitureService.UpdateSource source, String key) {
		super();
		service = furnitureService;
		mJDataObj = jDataObj;
		mSource = source;
		mKey = key;
	}

	@Override
	public void onFailure(String url, Exception e) {
		// The exception is logged only while service.responded is false, but finishUpdate with
		// false runs in both cases.
		if (!service.responded) {
			XnLogger.log(e);
		}
		service.finishUpdate(mJDataObj, mSource, false);
	}

	@Override
	public void onSuccess(String url) {
		// The key is recorded in the furniture resource cache before the service is told that the
		// source arrived.
		ResCacheUtils.addResCache("furniture", mKey);
		service.onSourceDownloaded(mJDataObj, mSource, url);
	}

}
