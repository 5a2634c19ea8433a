/*
 * Lets a Timer run DiaryService.getLocalDiaryList on the timer's thread, with the event JSON given
 * at construction.
 */
package com.obvilor.service.diary;

import java.util.TimerTask;

import org.json.JSONObject;

/*
    TimerTask: 获取本地日志列表
 */
class LocalDiaryListTask extends TimerTask{
	
	final DiaryService diaryService;
	final JSONObject eventObject;

	LocalDiaryListTask(DiaryService diaryService, JSONObject data){
		this.diaryService = diaryService;
		this.eventObject = data;
	}
	
	@Override
	public void run() {
		diaryService.getLocalDiaryList(eventObject);
	}

}
