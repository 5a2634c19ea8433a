/*
 * Pulls new messages page by page, starting after a given date, and prepends each sorted page to
 * the list the transaction already holds. Paging continues while the server reports more
 * remaining, and a failed request ends the loop. The merged list is saved with its digests and
 * returned as SUCCESS even when a request failed.
 */
package com.obvilor.service.bbs;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class GetMsgListTask implements Runnable {
	
	final JSONObject mEvent;
	
	GetMsgListTask(JSONObject event) {
		mEvent = event;
	}
	
	@Override
	public void run() {
		try {
			// The refresh indicator is hidden on both the normal and the exception path, so it never
			// stays shown.
			BBSMsgService.notifyNetRefresh(true);
			final BBSMsgService.GetMsgList transaction = (BBSMsgService.GetMsgList)mEvent.get("BaseEvent.OBJECT");
			// A result list from an earlier run becomes the base to extend; otherwise an existing
			// old list is kept, or an empty one is created.
			if (transaction.mResultMsgList != null) {
				// 因为往当前列表继续更新，所以恢复老数据
				transaction.mOldMsgList = transaction.mResultMsgList;
			} else {
				if (transaction.mOldMsgList == null) {
					transaction.mOldMsgList = new ArrayList<BBSDataStruct.BaseMsgDataStruct>();
				}
			}
			String date = transaction.mMaxDate;
			boolean ok = true;
			while (ok) {
				final BBSMessages.NewNewsList msg = new BBSMessages.NewNewsList();
				// Each request starts one millisecond after the first entry's date from the last
				// non-empty sorted page, or after mMaxDate before any page arrives.
				msg.mDate = BBSListUtils.increaseDateByOneMillis(date);
				ok = BbsServerApi.getNewNewsList(msg);
				if (ok) {
					ok = msg.mResultHasRemain;
					transaction.mResultHasRemain = msg.mResultHasRemain;
					// An empty page leaves the date unchanged, so if the server also reports more
					// remaining, the next request repeats the same date.
					if (msg.mResultNewMsgList.size() > 0) {
						List<BBSDataStruct.BaseMsgDataStruct> list = BBSListUtils.sortMsgListByDate(msg.mResultNewMsgList);
						transaction.mOldMsgList.addAll(0, list);
						
						date = list.get(0).mDate;
					}
				}
			}
			
			transaction.mResultMsgList = transaction.mOldMsgList;
			BBSMsgService.fillDigestsAndSave(mEvent, transaction.mResultMsgList);
			transaction.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(mEvent);
			BBSMsgService.notifyNetRefresh(false);
		} catch (Exception e) {
			BBSMsgService.notifyNetRefresh(false);
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
}
