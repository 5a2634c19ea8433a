/*
 * Sends a name change to the server and records the result on the transaction passed in directly.
 * A successful call that still returns a non-empty mResultReason counts as a refusal and is marked
 * FAIL with that reason. An empty or null reason means success: the stored my-info record is read,
 * given the new name and written back. The presenter is notified after any outcome that does not
 * throw.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class ModifyNameRunnable implements Runnable {
	final BBSUserInfoService.ModifyName jTrans;
	final JSONObject event;
	ModifyNameRunnable(BBSUserInfoService.ModifyName jTrans, JSONObject event) {
		this.jTrans = jTrans;
		this.event = event;
	}

	@Override
	public void run() {			
		try {			
			
			BBSMessages.ModifyName request = new BBSMessages.ModifyName();
			request.mName = jTrans.mName;
			if (BbsServerApi.modifyName(request)) {
				if (request.mResultReason != null && !TextUtils.equals("", request.mResultReason)) {
					jTrans.mResultFailed = true;
					jTrans.mResultFailedReason = request.mResultReason;					
					jTrans.mStatus = Transaction.Status.FAIL;
				} else {
					// 更新本地存储信息
					BBSDataStruct.MyInfoDataStruct infoSt = new BBSPreferenceStore().readMyInfoFromLocal();
					infoSt.mName = jTrans.mName;
					new BBSPreferenceStore().writeMyInfoToLocal(infoSt);
					jTrans.mResultFailed = false;
					jTrans.mStatus = Transaction.Status.SUCCESS;	
				}
			} else {			
				jTrans.mStatus = Transaction.Status.FAIL;
			}	
			
			// notify the presenter					
			PresenterDispatcher.getInstance().respondTransaction(event);		
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	};

}
