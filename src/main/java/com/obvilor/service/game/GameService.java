/*
 * Handles user transactions for the game feature. processUsrTransaction reads the transaction's
 * BaseEvent.ID, and for a GameRefuseInvite it builds a refuse-invite message and queues it with
 * TcpMsgResendManager, which delivers the outcome to RefuseInviteCallback. Push events are
 * accepted and return 0 without any action.
 */
package com.obvilor.service.game;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.service.game.GameProtocol.ProtocolOperCodes;

import org.json.JSONObject;

public class GameService implements PiggyService {
	private final static String TAG = GameService.class.getCanonicalName();
	/**
	 * The resend count and timeout are handed to TcpMsgResendManager with each queued message; how
	 * they are interpreted is up to that manager.
	 */
	private final static int RESEND_COUNT = 2;
	private final static int RESEND_TIMEOUT = 5;
	@Override
	public int processUsrTransaction(JSONObject jtrasaction) {
		String transactionId = null;
		try {
			// The ID is compared with the canonical class name, so a refuse request must carry
			// "com.obvilor.service.game.GameService.GameRefuseInvite". A missing ID is caught
			// below and asserted.
			transactionId = jtrasaction.getString("BaseEvent.ID");
			if (TextUtils.equals(transactionId, GameRefuseInvite.class.getCanonicalName())) {
				sendRefuseInvite(jtrasaction);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// The method returns 0 whether or not anything was sent.
		return 0;
	}
	
	@Override
	public int processServicePushEvent(JSONObject jtrasaction) {
		return 0;
	}
	
	private void sendRefuseInvite(JSONObject jtrasaction) {
		ProtocolOperCodes operCodes = new ProtocolOperCodes();
		// The same generated id is embedded in the message and passed to the resend queue.
		int msgId = TcpMsg.generateMsgId();
		JSONObject jsendObj = GameProtocolImpl.buildRefuseInviteMsg(operCodes, msgId);
		if (jsendObj != null) {
			TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(
					msgId, RESEND_COUNT, RESEND_TIMEOUT, jsendObj, new RefuseInviteCallback(this));
		}
	}
	
	private static class GameTransaction extends Transaction {
		@Override
		public JSONObject toJSONObject(String separator) {
			// TAG is GameService's canonical name and is shared by every GameTransaction subclass.
			return Transaction.buildJSONObject(TAG, separator, this);
		}
	}
	
	public static class GameRefuseInvite extends GameTransaction {
		public GameRefuseInvite() {
			super();
		}
	}
}
