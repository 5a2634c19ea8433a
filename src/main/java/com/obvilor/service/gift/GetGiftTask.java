/*
 * Background job that asks the server to mark one gift as received and stores the reply in the
 * GetGift transaction. It sets the local received flag when the server accepts, and answers the
 * dispatcher in every case.
 */
package com.obvilor.service.gift;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.gift.GiftDAO;
import com.obvilor.service.Transaction;
import com.obvilor.service.gift.GiftProtocol.ReceiveGiftProtocol;

import org.json.JSONObject;

class GetGiftTask implements Runnable {

	final GiftService service;
	final GiftService.GetGift gift;
	final JSONObject object;
	
	GetGiftTask(GiftService aService, GiftService.GetGift aGift, JSONObject aObject) {
		this.service = aService;
		this.gift = aGift;
		this.object = aObject;
	}

	@Override
	public void run() {
		final boolean result;
		ReceiveGiftProtocol protocol = new ReceiveGiftProtocol();
		protocol.mProReq_giftId = gift.mReq_giftId;
		
		// If the request fails, mResult and mStatus keep their prior values, but the transaction
		// is still answered below.
		if (true == GiftProtocolImpl.receiveGift(protocol)) {
			gift.mResult = result = protocol.mProResult;
			gift.mStatus = Transaction.Status.SUCCESS;
			
			if (true == result) {
				GiftDAO.updateGiftReceivedState(protocol.mProReq_giftId, true);
			}
		}
		
		PresenterDispatcher.getInstance().respondTransaction(object);
	}
}
