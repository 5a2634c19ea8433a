/*
 * Acknowledges a location change: any reply from the server marks the PetModifyLocation event
 * successful without reading the message, while cancel marks it FAIL; both then answer the
 * transaction.
 */
package com.obvilor.service.petcat;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;

import org.json.JSONObject;

class ModifyLocationCallback implements TcpCallback {
	final PetCatService service;
	final PetCatService.PetModifyLocation modifyLocation;
	final JSONObject transaction;

	ModifyLocationCallback(PetCatService service, PetCatService.PetModifyLocation modifyLocation, JSONObject transaction) {
		this.service = service;
		this.modifyLocation = modifyLocation;
		this.transaction = transaction;
	}

	@Override
	public void handleMsg(JSONObject message) {
		// The message body is never examined, so even a reply carrying an error code yields
		// mResult true.
		this.modifyLocation.mStatus = Transaction.Status.SUCCESS;
		this.modifyLocation.mResult = true;
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}

	@Override
	public void cancel() {
		this.modifyLocation.mStatus = Transaction.Status.FAIL;
		PresenterDispatcher.getInstance().respondTransaction(transaction);
	}
}
