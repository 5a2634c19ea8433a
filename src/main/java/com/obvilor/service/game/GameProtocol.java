/*
 * Holds the operation code strings for refusing a pet-fight invite, plus the success and failure
 * reply codes.
 */
package com.obvilor.service.game;

public class GameProtocol {
	
	static class ProtocolOperCodes {
		final static String OPER_REFUSE_INVITE = "refusePetfightInvite";
		final static String OPER_REFUSE_INVITE_SUCC = "refusePetfightInviteSucc";
		final static String OPER_REFUSE_INVITE_FAIL = "refusePetfightInviteFail";
	}
}
