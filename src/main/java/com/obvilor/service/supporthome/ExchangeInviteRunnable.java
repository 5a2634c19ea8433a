/*
 * Runs on a worker thread to redeem an invite code. It reads the ExchangeMoney transaction from
 * the envelope and copies its code into an ExchangeInviteProtocol.
 * SupportHomeProtocolImpl.exchangeInvite posts that protocol, and the reply fields are copied back
 * onto the same transaction object. The envelope is then answered through PresenterDispatcher, so
 * the caller reads the status and results from the object it submitted.
 */
package com.obvilor.service.supporthome;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeInviteRunnable implements Runnable {
	final SupportHomeService service;
	final JSONObject object;
	
	ExchangeInviteRunnable(SupportHomeService service, JSONObject transaction) {
		this.service = service;
		this.object = transaction;
	}

	@Override
	public void run() {
		try {
			SupportHomeService.ExchangeMoney exchangeMoney = (SupportHomeService.ExchangeMoney) object.get("BaseEvent.OBJECT");
			// Status starts as FAIL, so a false return or a caught exception leaves FAIL in place
			// when the envelope is answered below.
			exchangeMoney.mStatus = Transaction.Status.FAIL;
			SupportHomeProtocol.ExchangeInviteProtocol exchangeInviteProtocol = new SupportHomeProtocol.ExchangeInviteProtocol();
			exchangeInviteProtocol.mReq_inviteCode = exchangeMoney.mRequest_code;
			
			if( SupportHomeProtocolImpl.exchangeInvite(exchangeInviteProtocol) ) {
				exchangeMoney.mResult = exchangeInviteProtocol.mResult;
				exchangeMoney.mResult_inviteNum = exchangeInviteProtocol.mRes_inviteNum;
				exchangeMoney.mResult_inviteMoney = exchangeInviteProtocol.mRes_inviteMoney;
				exchangeMoney.mRes_gainCandy = exchangeInviteProtocol.mRes_gainCandy;
				exchangeMoney.mRes_candy = exchangeInviteProtocol.mRes_candy;
				exchangeMoney.mRes_gainDiamond = exchangeInviteProtocol.mRes_gainDiamond;
				exchangeMoney.mRes_diamond = exchangeInviteProtocol.mRes_diamond;
				
				exchangeMoney.mStatus = Transaction.Status.SUCCESS;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// Sits outside the try, so the presenter is answered after a caught exception as well as
		// after a normal return.
		PresenterDispatcher.getInstance().respondTransaction(object);
	}

}
