/*
 * Worker job for the invite-state query. It reads the GetInviteState transaction from the envelope
 * and has SupportHomeProtocolImpl.getInviteState fill an InviteStateProtocol. It copies the
 * exchanged flag, invite count and invite money onto the transaction, then answers the envelope
 * through PresenterDispatcher.
 */
package com.obvilor.service.supporthome;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class GetInviteStateRunnable implements Runnable {
	final SupportHomeService service;
	final JSONObject object;
	
	GetInviteStateRunnable(SupportHomeService service, JSONObject transaction) {
		this.service = service;
		this.object = transaction;
	}

	@Override
	public void run() {
		try {
			SupportHomeService.GetInviteState getInviteState = (SupportHomeService.GetInviteState) object.get("BaseEvent.OBJECT");
			// Preset to FAIL; only a true return from the protocol call turns it into SUCCESS.
			getInviteState.mStatus = Transaction.Status.FAIL;
			// The holder has no request fields, because the server call sends only the action
			// code.
			SupportHomeProtocol.InviteStateProtocol getInviteStateProtocol = new SupportHomeProtocol.InviteStateProtocol();
			
			if( SupportHomeProtocolImpl.getInviteState(getInviteStateProtocol) ) {
				getInviteState.mResult_isExchanged = getInviteStateProtocol.mRes_isExchanged;
				getInviteState.mResult_inviteNum = getInviteStateProtocol.mRes_inviteNum;
				getInviteState.mResult_inviteMoney = getInviteStateProtocol.mRes_inviteMoney;
				
				getInviteState.mStatus = Transaction.Status.SUCCESS;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PresenterDispatcher.getInstance().respondTransaction(object);
	}

}
