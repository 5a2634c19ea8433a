/*
 * On the server's reply to sendMsgsRead, marks each seq from start to end as read for the current
 * person, then stores the end seq as the last read id.
 */
package com.obvilor.service.chat;

import com.obvilor.model.chat.ChatDAO;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.chat.ChatProtocol.SendMsgsReadProtocol;
import com.obvilor.storage.GlobalContext;

import org.json.JSONObject;

final class ChatMsgReadCallback implements TcpCallback {

	final SendMsgsReadProtocol request;
	ChatMsgReadCallback(SendMsgsReadProtocol request) {
		this.request = request;
	}
	@Override
	public void handleMsg(JSONObject packet) {
		final int start = Integer.valueOf(request.mReq_startSeq);
		final int end = Integer.valueOf(request.mReq_endSeq);

		// Both ends are inclusive: start 5 and end 7 mark 5, 6 and 7. A start above the end marks
		// nothing, but the last read id still moves to end.
		for (int i = start; i <= end; i++) {
			ChatDAO.setSpouseMsgRead(i, GlobalContext.getPersonId());
		}

		new ChatSequenceId().setLastReadMsgId(request.mReq_endSeq);
	}
	@Override
	public void cancel() {
	}
}
