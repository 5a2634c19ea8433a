/*
 * Receives the outcome of a queued refuse-invite message for GameService; both handleMsg and
 * cancel currently do nothing.
 */
package com.obvilor.service.game;

import com.obvilor.network.TcpCallback;

import org.json.JSONObject;

/**
 * 拒绝邀请回调
 */
class RefuseInviteCallback implements TcpCallback {
	final GameService service;
	
	RefuseInviteCallback(GameService gameService) {
		service = gameService;
	}
	
	@Override
	public void handleMsg(JSONObject data) {
		
	}

	@Override
	public void cancel() {
		
	}
}
