/*
 * Fetches older messages for a given date, sorts them by date, and has the message service fill
 * their digests and save them. The event then returns to the presenter with the has-remaining flag
 * and status.
 */
package com.obvilor.service.bbs;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class GetHistoryMsgListTask implements Runnable {
	
	final JSONObject mEvent;
	
	GetHistoryMsgListTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSMsgService.GetMsgList transaction = (BBSMsgService.GetMsgList)mEvent.get("BaseEvent.OBJECT");
			final BBSMessages.HistoryNewsList msg = new BBSMessages.HistoryNewsList();
			// The date is lowered by one millisecond before sending unless it equals the MAX_DATE
			// marker, which is sent unchanged.
			if (!TextUtils.equals(BBSDataStruct.MAX_DATE, transaction.mMaxDate)) {
				msg.mDate = BBSListUtils.decreaseDateByOneMillis(transaction.mMaxDate);
			} else {
				msg.mDate = transaction.mMaxDate;
			}
			boolean ok = BbsServerApi.getHistoryNewsList(msg);
			if (ok) {
				transaction.mResultHasRemain = msg.mResultHasRemain;
				// The sorted page replaces the transaction's list rather than extending it.
				transaction.mResultMsgList = BBSListUtils.sortMsgListByDate(msg.mResultHistoryMsgList);
				BBSMsgService.fillDigestsAndSave(mEvent, transaction.mResultMsgList);
				transaction.mStatus = Transaction.Status.SUCCESS;
			} else {
				transaction.mStatus = Transaction.Status.FAIL;
			}
			
			PresenterDispatcher.getInstance().respondTransaction(mEvent);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
}
