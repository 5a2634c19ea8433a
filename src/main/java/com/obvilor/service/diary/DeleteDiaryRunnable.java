/*
 * Deletes a diary on the server in the background. Only when the transport succeeds and the server
 * answers deleteSucceed does it remove the local copy through DiaryService.deleteLocalDiary;
 * otherwise the local diary is left as it is.
 */
package com.obvilor.service.diary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delay Task for Delete Diary
 */
class DeleteDiaryRunnable implements Runnable {
	
	final DiaryService diaryService;
	final JSONObject eventObject;
	
	DeleteDiaryRunnable(DiaryService diaryService, JSONObject data){
		this.diaryService = diaryService;
		this.eventObject = data;
	}

	@Override
	public void run() {
		try {

			// http connection here
			DiaryService.DeleteDiary diary = (DiaryService.DeleteDiary) eventObject.get("BaseEvent.OBJECT");

			DiaryMessages.DeleteDiaryMessage deleteDiary = new DiaryMessages.DeleteDiaryMessage();
			deleteDiary.mDiaryName = diary.mDiaryName;		
			if(true == DiaryHttpApi.deleteDiary(deleteDiary) && deleteDiary.mResult == true){
				diaryService.deleteLocalDiary(diary.mDiaryName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
