/*
 * Reports a completed pet task to the server and applies the reward. The task key is reduced to
 * the server's type and PetCatProtocolImpl.uploadTask is called synchronously; on acceptance the
 * new level, experience, candy and diamond figures go to the PetUploadTask event, a level-up event
 * is pushed when flagged, owned groceries are rechecked and level and experience are cached in
 * PetCatPreference. A rejection copies only the reason; a failed call answers with FAIL.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;
import com.obvilor.service.petmall.PetMallService;

import org.json.JSONObject;

class PetUploadTaskRunnable implements Runnable {
	final PetCatService service;
	final PetCatService.PetUploadTask uploadTask;
	final JSONObject transaction;

	PetUploadTaskRunnable(PetCatService service, PetCatService.PetUploadTask uploadTask,
			JSONObject transaction) {
		this.service = service;
		this.uploadTask = uploadTask;
		this.transaction = transaction;
	}

	public void run() {
		PetCatProtocol.UploadTaskRequest request = new PetCatProtocol.UploadTaskRequest();
		// Both gendered keys of a meal collapse to one server type, so
		// "pet_cat_task_female_dinner" becomes "dinner"; any other key, null included, is sent as
		// "superfood".
		if(TextUtils.equals(uploadTask.mRequest_type, "pet_cat_task_male_lunch") || TextUtils.equals(uploadTask.mRequest_type, "pet_cat_task_female_lunch")) {
			request.mRequest_type = "lunch";
		} else if(TextUtils.equals(uploadTask.mRequest_type, "pet_cat_task_male_dinner") || TextUtils.equals(uploadTask.mRequest_type, "pet_cat_task_female_dinner")) {
			request.mRequest_type = "dinner";
		} else {
			request.mRequest_type = "superfood";
		}
		if(PetCatProtocolImpl.uploadTask(request)) {
			uploadTask.mResult = request.mResult;
			if(uploadTask.mResult) {
				uploadTask.mResult_lev = request.mResult_lev;
				uploadTask.mResult_currentExp = request.mResult_currentExp;
				uploadTask.mResult_currentLevMaxExp = request.mResult_currentLevMaxExp;
				uploadTask.mResult_totalExp = request.mResult_totalExp;
				uploadTask.mRes_costCandy = request.mRes_costCandy;
				uploadTask.mRes_candy = request.mRes_candy;
				uploadTask.mRes_costDiamond = request.mRes_costDiamond;
				uploadTask.mRes_diamond = request.mRes_diamond;
				// The pushed level is read from mResult_lev, copied just above, so this block must
				// stay after that assignment.
				if(request.mResult_isLevelUp) {
					PetCatService.PetLevelUpEvent levelUpEvent = new PetCatService.PetLevelUpEvent();
					levelUpEvent.mRes_newLevel = uploadTask.mResult_lev;
					PresenterDispatcher.getInstance().serverPushEvent(levelUpEvent.toJSONObject());
				}
				//检查宠物拥有的物品
				PetMallService.checkPetOwnGrocery();
				//保存最新数据
				new PetCatPreference().setCurLev(uploadTask.mResult_lev);
				new PetCatPreference().setCurExp(uploadTask.mResult_currentExp);
				new PetCatPreference().setCurLevMaxExp(uploadTask.mResult_currentLevMaxExp);
				new PetCatPreference().setTotalExp(uploadTask.mResult_totalExp);
			} else {
				uploadTask.mRes_reason = request.mRes_reason;
			}
			// SUCCESS means the server answered; whether it accepted the task is held in mResult.
			uploadTask.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		} else {
			uploadTask.mStatus = Transaction.Status.FAIL;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		}
	}
}
