/*
 * Packages a check-update request as a Runnable; run() passes the JSON data stored at construction
 * to FurnitureService.handleCheckUpdate.
 */
package com.obvilor.service.furniture;

import org.json.JSONObject;

class CheckUpdateRunnable implements Runnable {
	final FurnitureService service;
	final JSONObject jDataObj;
	
	CheckUpdateRunnable(FurnitureService furnitureService, JSONObject jdataObj) {
		service = furnitureService;
		jDataObj = jdataObj;
	}
	
	@Override
	public void run() {
		service.handleCheckUpdate(jDataObj);
	}
}
