/*
 * Background job that checks whether any entry in the server's gift list came from someone other
 * than the current user. It sets the CheckNewGift transaction's flag and status, then answers the
 * dispatcher. The request uses the service's newest stored date and the last receive time saved in
 * GiftPreference.
 */
package com.obvilor.service.gift;

import android.text.TextUtils;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;
import com.obvilor.service.gift.GiftProtocol.GetGiftListProtocol;
import com.obvilor.storage.GlobalContext;

import org.json.JSONObject;

class CheckNewGiftTask implements Runnable {

	final GiftService service;
	final GiftService.CheckNewGift gift;
	final JSONObject object;
	
	CheckNewGiftTask(GiftService aService, GiftService.CheckNewGift aGift, JSONObject aObject) {
		this.service = aService;
		this.gift = aGift;
		this.object = aObject;
	}

	@Override
	public void run() {
		boolean hasNewGift = false;
		GetGiftListProtocol protocol = new GetGiftListProtocol();
		protocol.mRequest_lastDate = service.getLastDate();
		protocol.mRequest_lastModifyTime = new GiftPreference().getLastReceiveTime();		
		
		// The transaction is answered only when the fetch succeeds and the returned add list is
		// non-empty; otherwise run returns without calling respondTransaction.
		if (true == GiftProtocolImpl.fetchGiftList(protocol)) {
			if ((true == protocol.mResult) && 
					(protocol.mResult_list != null) && 
					(protocol.mResult_list.length() > 0))
			{
				for (int i = 0; i < protocol.mResult_list.length(); i++){
					try{
						JSONObject receiverObject = protocol.mResult_list.getJSONObject(i);
						
						// An entry whose giver differs from the current person id counts as new,
						// and one such entry is enough, so the loop stops. An entry that fails to
						// parse is printed and skipped.
						if (!TextUtils.equals(receiverObject.getString(GetGiftListProtocol.KEY_GIVER), GlobalContext.getPersonId())) {
							hasNewGift = true;
							break;	//有至少一个不属于自己，只要有一个即可
						}
					}catch (Exception e) {
				        e.printStackTrace();
			        }
				}

				gift.mHasNewGift = hasNewGift;
				gift.mStatus = Transaction.Status.SUCCESS;
				PresenterDispatcher.getInstance().respondTransaction(object);
			}
		}
	}
}
