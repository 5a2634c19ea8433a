/*
 * Claims a geocache treasure with PetCatProtocolImpl.requestTreasure and copies the server's
 * result fields into the PetGetGeocacheTreasure event stored in the transaction. The transaction
 * is answered at the end whether the request failed, the cast threw or the call succeeded.
 */
package com.obvilor.service.petcat;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class GetGeocacheTreasureTask implements Runnable {
	final PetCatService service;
	final JSONObject transaction;
	
	GetGeocacheTreasureTask(PetCatService service, JSONObject transaction) {
		this.service = service;
		this.transaction = transaction;
	}
	
	@Override
	public void run() {
		try {
			// The event is taken from the transaction under "BaseEvent.OBJECT" rather than from a
			// field, so the transaction must carry it there or the cast and later writes end in
			// the catch.
			PetCatService.PetGetGeocacheTreasure treasure = (PetCatService.PetGetGeocacheTreasure) this.transaction.get("BaseEvent.OBJECT");
			PetCatProtocol.GetTreasureRequest request = new PetCatProtocol.GetTreasureRequest();
			if(PetCatProtocolImpl.requestTreasure(request)) {
				treasure.mResult = request.success;
				treasure.mRes_candy = request.candy;
				treasure.mRes_diamond = request.diamond;
				treasure.mRes_totalCandy = request.gainCandy;
				treasure.mRes_totalDiamond = request.gainDiamond;
				treasure.mRes_gainCandy = request.goods;
				treasure.mRes_gainDiamond = request.goodsCount;
				treasure.mRes_reason = request.reason;
				treasure.mStatus = Transaction.Status.SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}		
}
