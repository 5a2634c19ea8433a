package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

/**
 * Worker that asks the server whether a name is already taken and reports the answer to the
 * presenter.
 */
final class CheckNameExistedRunnable implements Runnable {
	
	final JSONObject event;
	CheckNameExistedRunnable(JSONObject event) {
		this.event = event;
	}

	@Override
	public void run() {			
		try {			
			BBSUserInfoService.CheckIsNameExisted jTrans = (BBSUserInfoService.CheckIsNameExisted)event.get("BaseEvent.OBJECT");
			
			BBSMessages.IsNameExisted request = new BBSMessages.IsNameExisted();
			request.mName = jTrans.mName;
			// mResultIsExisted is copied only on success. On FAIL it keeps whatever value the
			// transaction already held.
			if (BbsServerApi.isNameExisted(request)) {
				jTrans.mResultIsExisted = request.mResultIsExisted;							
				jTrans.mStatus = Transaction.Status.SUCCESS;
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
