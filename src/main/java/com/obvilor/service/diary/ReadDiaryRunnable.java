/*
 * Marks a diary as read: it asks the server to set it old. Only when the transport succeeds and
 * the server answers setOldSucceed does it update the local row's new flag.
 */
package com.obvilor.service.diary;

import com.obvilor.model.diary.DiaryDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delay Task for Set Old
 */
class ReadDiaryRunnable implements Runnable {
	
	final DiaryService diaryService;
	final JSONObject eventObject;

	ReadDiaryRunnable(DiaryService diaryService, JSONObject data){
		this.diaryService = diaryService;
		this.eventObject = data;
	}

	@Override
	public void run() {
		try {
			// http connection here
			DiaryService.ReadDiary diary = (DiaryService.ReadDiary) eventObject.get("BaseEvent.OBJECT");
			
			DiaryMessages.SetOldMessage setOldMessage = new DiaryMessages.SetOldMessage();
			setOldMessage.mDiaryName = diary.mDiaryName;
			setOldMessage.mAuthorID = diary.mAuthorId;
			// The value 2 matches what convertStructToTable writes for a diary that is not new, so
			// the row then reads back with mDiaryIsNew false.
			if(true == DiaryHttpApi.setOld(setOldMessage) && setOldMessage.mResult == true){
				//change new state (2: 非新日志)
				DiaryDAO.changeNewStateDiary(diary.mDiaryName, 2);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
