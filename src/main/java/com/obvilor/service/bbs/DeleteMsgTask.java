/*
 * Deletes one message, identified by its date, on the server. On success the presenter is answered
 * first; then the message is removed from the local database and its date is recorded in the
 * preference store. On failure only FAIL is reported.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

final class DeleteMsgTask implements Runnable {
	
	final JSONObject mEvent;
	
	DeleteMsgTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			final BBSMsgService.DeleteMsg msg = (BBSMsgService.DeleteMsg)mEvent.get("BaseEvent.OBJECT");
			
			final BBSMessages.DeleteNews message = new BBSMessages.DeleteNews();
			// The date is the only field sent, and the same date selects the message in the
			// database and the preference store.
			message.mDate = msg.mDate;
			
			boolean ok = BbsServerApi.deleteNews(message);
			if (ok) {
				msg.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(mEvent);

				// 删除新消息
				BBSDBHelper.deleteMsgFromDB(msg.mDate);
				// 在本地文件中，增加删除的消息
				new BBSPreferenceStore().deleteMsgDateFromLocal(msg.mDate);
			} else {
				msg.mStatus = Transaction.Status.FAIL;
				PresenterDispatcher.getInstance().respondTransaction(mEvent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
}
