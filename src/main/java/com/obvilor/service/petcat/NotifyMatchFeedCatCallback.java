/*
 * Completes a feed-cat match notification: any server reply marks the PetNotifyMatchFeedCat event
 * SUCCESS without reading the message, and cancel marks it FAIL, each then answering the
 * transaction through PresenterDispatcher.
 */
package com.obvilor.service.petcat;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class NotifyMatchFeedCatCallback implements TcpCallback {

	final PetCatService service;
	final PetCatService.PetNotifyMatchFeedCat notifyMatchFeedCat;
	final JSONObject transaction;

	NotifyMatchFeedCatCallback(PetCatService service, PetCatService.PetNotifyMatchFeedCat notifyMatchFeedCat, JSONObject transaction) {
		this.service = service;
		this.notifyMatchFeedCat = notifyMatchFeedCat;
		this.transaction = transaction;
	}

	@Override
	public void handleMsg(JSONObject message) {
		// No mResult is set here; the status alone tells the caller whether a reply arrived.
		this.notifyMatchFeedCat.mStatus = Transaction.Status.SUCCESS;
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}

	@Override
	public void cancel() {
		this.notifyMatchFeedCat.mStatus = Transaction.Status.FAIL;
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}
}
