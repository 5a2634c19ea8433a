/*
 * Refreshes one user's profile from the server and updates local copies to match. It fetches by
 * the old record's user id. It downloads the new head picture when the picture name changed or the
 * old file is missing locally, and deletes the old file only when the names differ and both files
 * exist at check time. The presenter is told SUCCESS or FAIL. After a success, if the name or
 * picture name changed, cached post and message rows for that user get the new name and picture
 * fields.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.bbs.MsgTable;
import com.obvilor.model.bbs.PostTable;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONObject;

final class RefreshUserInfoRunnable implements Runnable {
	
	final JSONObject event;
	RefreshUserInfoRunnable(JSONObject event) {
		this.event = event;
	}

	@Override
	public void run() {			
		try {				
			BBSUserInfoService.RefreshUserInfo jTrans = (BBSUserInfoService.RefreshUserInfo)event.get("BaseEvent.OBJECT");
			
			// With no old record, the method returns without setting a status or notifying the
			// presenter.
			if (jTrans.mOldUserInfo == null) return;
			
			/* request to server to refresh user info */
			BBSMessages.UserInfo request = new BBSMessages.UserInfo();
			request.mUserId = jTrans.mOldUserInfo.mUserId;
			if (BbsServerApi.refreshUserInfo(request)) {
				jTrans.mResultNewUserInfo = request.mResultUserInfo;
				
				// head pic changed or missing locally, issue the download request
				if (!TextUtils.equals(jTrans.mOldUserInfo.mPicUrlName, jTrans.mResultNewUserInfo.mPicUrlName) || 
						!BBSFileManager.isPicExist(jTrans.mOldUserInfo.mPicUrlName)) {
					BBSDownloadPicService.downloadPic(BBSDataStruct.PIC_TYPE_HEAD, jTrans.mResultNewUserInfo.mPicUrlHost, 
							jTrans.mResultNewUserInfo.mPicUrlName);
					// delete the old pic only if the names differ
					if (!TextUtils.equals(jTrans.mOldUserInfo.mPicUrlName, jTrans.mResultNewUserInfo.mPicUrlName) && 
							// situation (a): the old pic exists
							BBSFileManager.isPicExist(jTrans.mOldUserInfo.mPicUrlName) && 
							// situation (b): the new pic exists, otherwise the old pic is kept
							BBSFileManager.isPicExist(jTrans.mResultNewUserInfo.mPicUrlName)) { 
						BBSFileManager.deletePic(BBSDataStruct.PIC_TYPE_HEAD, jTrans.mOldUserInfo.mPicUrlName);
					}
				}
				
				// notify success
				jTrans.mStatus = Transaction.Status.SUCCESS;
				// Success is reported before the post and message rows below are rewritten, so the
				// notification comes before those local updates.
				PresenterDispatcher.getInstance().respondTransaction(event);
				
				// Rows are rewritten only when the user name or picture name changed. A change in
				// picture host alone does not trigger the rewrite, though the new host is copied
				// whenever rows are rewritten.
				if (!TextUtils.equals(jTrans.mOldUserInfo.mUserName, jTrans.mResultNewUserInfo.mUserName) || 
						!TextUtils.equals(jTrans.mOldUserInfo.mPicUrlName, jTrans.mResultNewUserInfo.mPicUrlName)) {
					// update post
					List<PostTable> list = BBSDBHelper.readPostTableListByUserIdFromDB(jTrans.mOldUserInfo.mUserId);
					for (PostTable pTable : list) {
						pTable.setAuthorName(jTrans.mResultNewUserInfo.mUserName);
						pTable.setAuthorPicUrlHost(jTrans.mResultNewUserInfo.mPicUrlHost);
						pTable.setAuthorPicUrlName(jTrans.mResultNewUserInfo.mPicUrlName);
						BBSDBHelper.updatePostToDB(pTable);
					}
					// update msg
					List<MsgTable> msgList = BBSDBHelper.readMsgtableByUserIdFromDB(jTrans.mOldUserInfo.mUserId);
					for (MsgTable mTable : msgList) {
						mTable.setUserName(jTrans.mResultNewUserInfo.mUserName);
						mTable.setUserPicUrlHost(jTrans.mResultNewUserInfo.mPicUrlHost);
						mTable.setUserPicUrlName(jTrans.mResultNewUserInfo.mPicUrlName);
						BBSDBHelper.updateMsgTableToDB(mTable);
					}
				}
			} else {
				// notify failed
				jTrans.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	};

}
