/*
 * Entry point for support-home requests. processUsrTransaction reads "BaseEvent.ID" and compares
 * it with the canonical names of ExchangeMoney and GetInviteState. On a match it queues the
 * matching runnable on HttpManager and returns 0 without waiting for it. The nested transaction
 * classes carry request and result fields between the presenter side and the runnables.
 */
package com.obvilor.service.supporthome;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportHomeService implements PiggyService {
	private static final String SERVICE_NAME = SupportHomeService.class.getCanonicalName();

	@Override
	public int processUsrTransaction(JSONObject transaction) {
		try {
			try {
				String eventID = transaction.getString("BaseEvent.ID");

				// An ID matching neither class queues no work and gets no response.
				if (eventID.equals(ExchangeMoney.class.getCanonicalName())) {
					startExchangeInvite(transaction);
				} else if (eventID.equals(GetInviteState.class.getCanonicalName())) {
					startGetInviteState(transaction);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		// Returns 0 whether the event was queued, unknown or failed to parse.
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject transaction) {
		
		return 0;
	}


	private void startExchangeInvite(JSONObject transaction) {
		HttpManager.getInstance().putTransaction(new ExchangeInviteRunnable(this, transaction));	
	}

	private void startGetInviteState(JSONObject transaction) {
		HttpManager.getInstance().putTransaction(new GetInviteStateRunnable(this, transaction));
	}
	
	private static class SupportHomeTransaction extends Transaction {

		@Override
		public JSONObject toJSONObject(String eventID) {
			// Passes this service's canonical name, together with the given event ID, to
			// buildJSONObject for every transaction subclass.
			return buildJSONObject(SERVICE_NAME, eventID, this);
		}
		
	}
	
	public static class GetInviteState extends SupportHomeTransaction {
		
		public String mResult_isExchanged;
		public int mResult_inviteNum = 0;
		public int mResult_inviteMoney = 0;

	}
	
	public static class ExchangeMoney extends SupportHomeTransaction {
		
		/**
		 * Copied into the protocol's invite code and sent as "inviteCode".
		 */
		public String mRequest_code;
		
		public boolean mResult = false;
		public int mResult_inviteNum = 0;
		public int mResult_inviteMoney = 0;

		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;
		
	}
	
}
