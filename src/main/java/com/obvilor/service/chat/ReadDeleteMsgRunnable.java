/*
 * Asks the server to delete the message with the given seq, sent as a one-element list holding the
 * seq as a string. If the first call returns false, it sends the request once more.
 */
package com.obvilor.service.chat;

import com.obvilor.service.chat.ChatProtocol.DeleteMsgsProtocol;

import java.util.Collections;

import org.json.JSONArray;

final class ReadDeleteMsgRunnable implements Runnable {
	final int seq;
	ReadDeleteMsgRunnable(int seq) {
		this.seq = seq;
	}
	@Override
	public void run() {
		DeleteMsgsProtocol request = new DeleteMsgsProtocol();
		request.mReq_deleteList = new JSONArray(Collections.singletonList(String.valueOf(seq)));
		if (!ChatHttpHelper.deleteMsgs(request)) {
			ChatHttpHelper.deleteMsgs(request);
		}
	}
}
