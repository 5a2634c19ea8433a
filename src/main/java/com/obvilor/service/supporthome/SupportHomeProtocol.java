/*
 * Wire constants and per-call holders for the two promotion requests. Each nested class pairs
 * fixed JSON keys and reply codes with public fields that SupportHomeProtocolImpl fills from the
 * server reply. Fields prefixed mReq_ are sent, and fields prefixed mRes_ or mResult are received.
 */
package com.obvilor.service.supporthome;

public class SupportHomeProtocol {

	static class ExchangeInviteProtocol {
		static final String ACTION_EXCHANGE_INVITE = "exchangeInvite";
		static final String INVITE_CODE_KEY = "inviteCode";
		
		static final String EXCHANGE_INVITE_SUCC = "exchangeInviteSucc";
		static final String EXCHANGE_INVITE_FAIL = "exchangeInviteFail";
		static final String INVITE_NUM_KEY = "inviteNum";
		static final String INVITE_MONEY_KEY = "inviteMoney";

		static final String GAIN_CANDY_KEY = "gainCandy";
		static final String CANDY_KEY = "candy";
		static final String GAIN_DIAMOND_KEY = "gainDiamond";
		static final String DIAMOND_KEY = "diamond";

		/**
		 * ExchangeInviteRunnable overwrites this default from ExchangeMoney.mRequest_code before
		 * the call is made.
		 */
		public String mReq_inviteCode = "0";
		
		/**
		 * True only when the reply code equals EXCHANGE_INVITE_SUCC; the count and reward fields
		 * below are read from the reply only in that case.
		 */
		public boolean mResult = false;
		public int mRes_inviteNum = 0;
		public int mRes_inviteMoney = 0;
		
		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;
	}
	
	static class InviteStateProtocol {
		static final String ACTION_GET_INVITE_STATE = "getInviteState";
		static final String INVITE_STATE_RETURN = "returnInviteState";
		static final String IS_EXCHANGED_KEY = "isExchanged";
		static final String YES = "yes";
		static final String NO = "no";

		static final String INVITE_NUM_KEY = "inviteNum";
		static final String INVITE_MONEY_KEY = "inviteMoney";
		
		/**
		 * Holds the reply's "isExchanged" string unchanged; this "false" default stays only when
		 * no reply was parsed.
		 */
		public String mRes_isExchanged = "false"; 
		
		public int mRes_inviteNum = 0;
		public int mRes_inviteMoney = 0;
	}

}
