/*
 * Compares the privilege list cached by GetPrivilegeInfoTask, handed in as a JSON array, against a
 * freshly fetched one. It reports the transaction as successful only when their lengths differ.
 * Only the counts are compared, so a change that keeps the same number of entries is not reported.
 * When the fetch fails, the list is null or the sizes match, no response is sent.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CheckNewPrivilegeTask implements Runnable{
	final JSONObject object;
	final JSONArray array;
	final LevelSysService.CheckNewPrivilegeEvent event;
	final LevelSysService service;

	CheckNewPrivilegeTask(LevelSysService service, JSONArray preservedListJson, LevelSysService.CheckNewPrivilegeEvent event, JSONObject object){
		this.service = service;
		array = preservedListJson;
		this.event = event;
		this.object = object;
	}

	@Override
	public void run() {
		LevelSysProtocol.PrivilegeListMessage message = new LevelSysProtocol.PrivilegeListMessage();
		boolean result = LevelSysProtocolImpl.fetchPrivilegeList(message);
		if(true == result){
			List<LevelSysDataStruct.PrivilegeDataStruct> newList = message.mResult_list;
			if(newList != null){
				// Example: three cached entries and four fetched gives 3 != 4, so the event is
				// answered with mResult true.
				int originSize = array.length();
				int lastSize = newList.size();
				if(originSize != lastSize){
					event.mResult = true;
					event.mStatus = Transaction.Status.SUCCESS;
					PresenterDispatcher.getInstance().respondTransaction(object);
				}
			}
		}
	}
}
