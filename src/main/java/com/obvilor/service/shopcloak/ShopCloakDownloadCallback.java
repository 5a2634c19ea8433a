/*
 * Receives the outcome of a resource download started for a cloak update and reports it back to
 * ShopCloakService. A failure ends the update as unsuccessful. A success records the cached file
 * under "cloak" and passes the URL on to the service.
 */
package com.obvilor.service.shopcloak;

import com.obvilor.service.XnLogger;
import com.obvilor.utils.cacheutils.ResCacheUtils;
import com.obvilor.utils.threadutils.XnResDownManager;

import org.json.JSONObject;

class ShopCloakDownloadCallback implements XnResDownManager.XnResDownCallback{
	final ShopCloakService service;
	final JSONObject object;
	final ShopCloakService.UpdateSource source;
	final String cachePath;
	
	ShopCloakDownloadCallback(ShopCloakService service, JSONObject object, ShopCloakService.UpdateSource source, String cachePath){
		this.service = service;
		this.object = object;
		this.source = source;
		this.cachePath = cachePath;
	}

	@Override
	public void onFailure(String url, Exception e) {
		// The exception is logged only while the service's update is still running; finishUpdate
		// is called either way.
		if(service.updateFinished==false)
			XnLogger.log(e);
		
		service.finishUpdate(false, object, source);
	}
	
	@Override
	public void onSuccess(String url) {
		ResCacheUtils.addResCache("cloak", cachePath);
		service.onSourceDownloaded(object, source, url);
	}
}
