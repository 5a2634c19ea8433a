/*
 * Runs DiaryService.getNewDiaryList with the event JSON captured at construction, as a Runnable
 * for background execution.
 */
package com.obvilor.service.diary;

import org.json.JSONObject;

/**
 * Delay Task for Network Connectivity 后台任务
 */
class NewDiaryListRunnable implements Runnable {
	
	final DiaryService diaryService;
	final JSONObject eventObject;
	
	NewDiaryListRunnable(DiaryService diaryService, JSONObject data){
		this.diaryService = diaryService;
		this.eventObject = data;
	}
	
	@Override
	public void run() {
		diaryService.getNewDiaryList(eventObject);
	}

}
