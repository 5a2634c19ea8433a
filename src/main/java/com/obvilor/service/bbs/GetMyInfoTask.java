/*
 * Loads the current user's info: it takes the GetMyInfo request from eventData, fills it from the
 * server via BbsServerApi.getMyInfo and saves it locally, or reads the saved copy if the call
 * fails. It then marks the request SUCCESS and responds with the same eventData.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class GetMyInfoTask implements Runnable {
	final JSONObject eventData;
	GetMyInfoTask(JSONObject jsonObj) {
		eventData = jsonObj;
	}

	@Override
	public void run() {
		try {
			BBSUserInfoService.GetMyInfo getMyInfo = 
					(BBSUserInfoService.GetMyInfo) eventData.get("BaseEvent.OBJECT");
			BBSMessages.MyInfo myInfo = new BBSMessages.MyInfo();
			boolean result;
			
			result = BbsServerApi.getMyInfo(myInfo);
			if (result) {
				getMyInfo.mResultMyInfo = new BBSDataStruct.MyInfoDataStruct();
				getMyInfo.mResultMyInfo.mName = myInfo.mResultName;
				getMyInfo.mResultMyInfo.mCandy = myInfo.mResultCandy;
				getMyInfo.mResultMyInfo.mIsForbidden = myInfo.mResultIsForbidden;
				// save to local
				BBSPreferenceStore store = new BBSPreferenceStore();
				store.writeMyInfoToLocal(getMyInfo.mResultMyInfo);
			} else {
				// get from local storage
				BBSPreferenceStore store = new BBSPreferenceStore();
				getMyInfo.mResultMyInfo = store.readMyInfoFromLocal();
				// A saved copy with no name gets the user id as its name.
				if (getMyInfo.mResultMyInfo.mName == null) {
					getMyInfo.mResultMyInfo.mName = BbsServerApi.getUserId();
				}
			}

			getMyInfo.mStatus = Transaction.Status.SUCCESS;
			
			PresenterDispatcher.getInstance().respondTransaction(eventData);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
