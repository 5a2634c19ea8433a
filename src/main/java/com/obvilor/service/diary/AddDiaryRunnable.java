/*
 * Uploads one newly added diary in the background. It takes the AddDiary payload from the event
 * JSON and sends its text and pictures through DiaryHttpApi.uploadDiary. Only when the server
 * answers uploadSucceed does it mark the local row STATE_NORMAL, bump the diary sequence id and
 * push an UploadDiarySucc event to the presenter layer. On any failure nothing local changes.
 */
package com.obvilor.service.diary;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.diary.DiaryDAO;
import com.obvilor.service.notify.NotifyService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Delay Task for Network Connectivity
 */
class AddDiaryRunnable implements Runnable {
	
	final DiaryService diaryService;
	final JSONObject eventObject;
	
	AddDiaryRunnable(DiaryService diaryService, JSONObject data){
		this.diaryService = diaryService;
		this.eventObject = data;
	}
	
	@Override
	public void run() {
		try {

			// http connection here
			DiaryService.AddDiary diary = (DiaryService.AddDiary) eventObject.get("BaseEvent.OBJECT");
			// The filtered list replaces the payload's list, so the same names are both uploaded
			// and later stored in the row's picture column.
			diary.mDiaryAddingPicList = diaryService.filterExistingPics(diary.mDiaryAddingPicList);

			DiaryMessages.UploadDiaryMessage uploadDiary = new DiaryMessages.UploadDiaryMessage();
			uploadDiary.mDiaryName = diary.mDiaryName;
			uploadDiary.mModifyTime = diary.mDiaryModifyTime;
			uploadDiary.mDiaryTitle = diary.mDiaryTitle;
			uploadDiary.mDiaryContent = diary.mDiaryContent;
			uploadDiary.mDiaryAddPics = diary.mDiaryAddingPicList;
			
			// Both checks are needed: uploadDiary returns true for any "success" transport result,
			// while mResult is true only when the server's code is uploadSucceed.
			if(true == DiaryHttpApi.uploadDiary(uploadDiary) && uploadDiary.mResult == true){
				//change state, increase seqID
				DiaryDAO.changeDiaryServerState(diary.mDiaryName, DiaryDataStruct.STATE_NORMAL,
						new JSONArray().toString(), DiaryDataStruct.convertListToJsonArr(uploadDiary.mDiaryAddPics).toString());
				DiarySequenceId sequenceId = new DiarySequenceId();
				sequenceId.increaseSequenceId();
				
				DiaryService.UploadDiarySucc uploadSucc = new DiaryService.UploadDiarySucc();
				uploadSucc.mDiaryName = uploadDiary.mDiaryName;
				PresenterDispatcher.getInstance().serverPushEvent(uploadSucc.toJSONObject());
				
				LogConfig.i("DiaryService uploadDiarySuccEvent " + uploadSucc.mDiaryName);
				NotifyService.notifyPush("addDiary");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
