/*
 * Background refresh of the gift list. It fetches changes since the newest stored date and the
 * saved last receive time, then writes new gifts and received flags into the local database. It
 * saves the server's modify time, and answers the same transaction again with the full list read
 * back from the database. The database work is bracketed by refresh events sent with true and then
 * false.
 */
package com.obvilor.service.gift;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.gift.GiftDAO;
import com.obvilor.model.gift.GiftTable;
import com.obvilor.service.Transaction;
import com.obvilor.service.gift.GiftProtocol.GetGiftListProtocol;

import java.util.List;

import org.json.JSONObject;

class GetGiftListTask implements Runnable {

	final GiftService service;
	final GiftService.GiftGetGiftList list;
	final JSONObject object;
	
	GetGiftListTask(GiftService aService, GiftService.GiftGetGiftList aList, JSONObject aObject) {
		this.service = aService;
		this.list = aList;
		this.object = aObject;
	}

	@Override
	public void run() {
		try {
			GetGiftListProtocol protocol = new GetGiftListProtocol();
			protocol.mRequest_lastDate = service.getLastDate();
			protocol.mRequest_lastModifyTime = new GiftPreference().getLastReceiveTime();
			
			if (true == GiftProtocolImpl.fetchGiftList(protocol)) {
				boolean hasNewGift = false;
				boolean hasUpdateGift = false;
				// The refresh-on event is sent only after the fetch has succeeded.
				service.notifyNetRefresh(true);
				
				//更新数据库
				//返回的新的礼物
				List<GiftTable> gitTables = service.parseGiftTables(protocol.mResult_list);
				if ((gitTables != null) && (gitTables.size() > 0)) {
					hasNewGift = true;
					for (int i = 0; i < gitTables.size(); i++) {
						// Each parsed row is added on its own; rows that failed to parse were
						// already dropped by parseGiftTables.
						GiftDAO.addGiftTable(gitTables.get(i));
					}
				}

				//新更新的本地礼物已经领取标志的列表
				String[] dates = service.parseReceivedDates(protocol.mResult_newReceivedList);
				if ((dates != null) && (dates.length > 0)) {
					hasUpdateGift = true;
					for (int i = 0; i < dates.length; i++) {
						if (dates[i] != null) {
							GiftDAO.updateGiftReceivedState(dates[i], true);
						}
					}
				}
				
				//更新modifyTime
				new GiftPreference().setLastReceiveTime(protocol.mResult_lastModifyTime);

				//以上数据如果有任何一方有更新则一次更新
				if (hasNewGift || hasUpdateGift) {
					list.mResult_list = service.toGiftItems(GiftDAO.getAllGiftList());
					list.mStatus = Transaction.Status.SUCCESS;
					PresenterDispatcher.getInstance().respondTransaction(object);
				}
				
				service.notifyNetRefresh(false);
			}
		} catch (Exception e) {
	        e.printStackTrace();
	        LogConfig.Assert(false);
	    }
	}
}
