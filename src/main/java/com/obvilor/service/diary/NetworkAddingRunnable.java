/*
 * Runs DiaryService.networkHasNewAddingOrModifying with the event JSON captured at construction,
 * so the call can be handed to a thread or executor.
 */
package com.obvilor.service.diary;

import org.json.JSONObject;

/**
 * Delay Task for Network Connectivity
 */
class NetworkAddingRunnable implements Runnable {
	
	final DiaryService diaryService;
	final JSONObject eventObject;
	
	NetworkAddingRunnable(DiaryService diaryService, JSONObject data){
		this.diaryService = diaryService;
		this.eventObject = data;
	}
	
	@Override
	public void run() {
		diaryService.networkHasNewAddingOrModifying(eventObject);
	}
}
