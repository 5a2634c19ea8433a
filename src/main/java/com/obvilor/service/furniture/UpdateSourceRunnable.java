/*
 * Packages an update-source request as a Runnable; run() passes the stored JSON data to
 * FurnitureService.handleUpdateSource.
 */
package com.obvilor.service.furniture;

import org.json.JSONObject;

class UpdateSourceRunnable implements Runnable {
	final FurnitureService service;
	final JSONObject jDataObj;
	
	UpdateSourceRunnable(FurnitureService furnitureService, JSONObject jdataObj) {
		service = furnitureService;
		jDataObj = jdataObj;
	}
	
	@Override
	public void run() {
		service.handleUpdateSource(jDataObj);
	}
}
