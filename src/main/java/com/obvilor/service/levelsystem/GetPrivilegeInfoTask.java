/*
 * Fetches the privilege list, puts it into the GetPrivilegeInfo transaction, stores it as a JSON
 * string under "privilegeList" and answers the transaction again after handleGetPrivilegeInfo's
 * cached answer. CheckNewPrivilegeTask later compares against that stored string, so this task
 * sets the baseline count. On failure nothing is stored or sent.
 */
package com.obvilor.service.levelsystem;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GetPrivilegeInfoTask implements Runnable{

	final JSONObject object;
	final LevelSysService.GetPrivilegeInfo info;
	final LevelSysService service;

	GetPrivilegeInfoTask(LevelSysService service, LevelSysService.GetPrivilegeInfo info, JSONObject object){
		this.service = service;
		this.info = info;
		this.object = object;
	}

	@Override
	public void run() {
		LevelSysProtocol.PrivilegeListMessage message = new LevelSysProtocol.PrivilegeListMessage();
		boolean result = LevelSysProtocolImpl.fetchPrivilegeList(message);
		if(true == result){
			List<LevelSysDataStruct.PrivilegeDataStruct> list = message.mResult_list;
			info.mResult_list = list;
			JSONArray preservedList = LevelSysDataStruct.toJson(list);
			// The list is stored before responding, so the cache already holds the new list when
			// the presenter is answered.
			new LevelSysSequenceId().setString("privilegeList", preservedList.toString());
			info.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(object);
		}
	}
}
