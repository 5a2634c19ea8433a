/*
 * Packages a get-archive-list request as a Runnable; run() passes the stored JSON data to
 * FurnitureService.handleGetArchiveList.
 */
package com.obvilor.service.furniture;

import org.json.JSONObject;

class GetArchiveListRunnable implements Runnable {
	final FurnitureService service;
	final JSONObject jDataObj;
	
	GetArchiveListRunnable(FurnitureService furnitureService, JSONObject jdataObj) {
		service = furnitureService;
		jDataObj = jdataObj;
	}
	
	@Override
	public void run() {
		service.handleGetArchiveList(jDataObj);
	}
}
