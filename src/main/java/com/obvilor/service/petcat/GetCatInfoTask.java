/*
 * Fetches the pet's level and experience with a synchronous PetCatProtocolImpl.requestInfo call,
 * answers the transaction, then caches the figures in PetCatPreference and pushes a PetRefreshLev
 * event when the level changed. The stored last-modify time goes out with the request and the
 * server's new one is saved afterwards. When the request fails nothing is written and no response
 * is sent from here.
 */
package com.obvilor.service.petcat;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class GetCatInfoTask implements Runnable {
	final PetCatService service;
	final PetCatService.PetGetCatInfo catInfo;
	final JSONObject transaction;

	GetCatInfoTask(PetCatService service, PetCatService.PetGetCatInfo catInfo, JSONObject transaction) {
		this.service = service;
		this.catInfo = catInfo;
		this.transaction = transaction;
	}

	public void run() {
		PetCatProtocol.GetInfoRequest request = new PetCatProtocol.GetInfoRequest();
		request.mReq_lastModifyTime = new PetCatPreference().getLastModifyTime();
		if(PetCatProtocolImpl.requestInfo(request)) {
			// Captured before the overwrite so the comparison below can see a level change; for
			// example 3 before and 4 after triggers the refresh push.
			int lastLev = catInfo.mResult_lev;
			catInfo.mResult_lev = request.mResult_lev;
			catInfo.mResult_currentExp = request.mResult_currentExp;
			catInfo.mResult_currentLevMaxExp = request.mResult_currentLevMaxExp;
			catInfo.mResult_totalExp = request.mResult_totalExp;
			catInfo.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
			//保存最新数据
			new PetCatPreference().setCurLev(catInfo.mResult_lev);
			new PetCatPreference().setCurExp(catInfo.mResult_currentExp);
			new PetCatPreference().setCurLevMaxExp(catInfo.mResult_currentLevMaxExp);
			new PetCatPreference().setTotalExp(catInfo.mResult_totalExp);
			new PetCatPreference().setLastModifyTime(request.mRes_lastModifyTime);
			if(catInfo.mResult_lev != lastLev) {
				PetCatService.PetRefreshLev refreshLev = new PetCatService.PetRefreshLev();
				PresenterDispatcher.getInstance().serverPushEvent(refreshLev.toJSONObject());
			}
		}
	}
}
