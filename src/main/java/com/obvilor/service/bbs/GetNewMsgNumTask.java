/*
 * Asks the server how many new messages there are. It stores the count with SUCCESS or sets FAIL,
 * then returns the event to the presenter.
 */
package com.obvilor.service.bbs;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

final class GetNewMsgNumTask implements Runnable {
	
	final JSONObject mEvent;
	
	GetNewMsgNumTask(JSONObject event) {
		mEvent = event;
	}

	@Override
	public void run() {
		try {
			final BBSMsgService.GetNewMsgNum transaction = (BBSMsgService.GetNewMsgNum)mEvent.get("BaseEvent.OBJECT");
			final BBSMessages.NewNewsNumber msg = new BBSMessages.NewNewsNumber();
			boolean ok = BbsServerApi.getNewNewsNumber(msg);
			if (ok) {
				transaction.mResultNum = msg.mResultNum;
				transaction.mStatus = Transaction.Status.SUCCESS;
			} else {
				transaction.mStatus = Transaction.Status.FAIL;
			}
			
			PresenterDispatcher.getInstance().respondTransaction(mEvent);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
