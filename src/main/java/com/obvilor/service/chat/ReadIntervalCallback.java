/*
 * Forwards the body of the server's getReadInterval reply, wrapped as a ChatService.ReceiveMsgRead
 * event, to the service dispatcher. Any exception, such as a missing body, is printed and reported
 * through LogConfig.Assert, and no event is pushed.
 */
package com.obvilor.service.chat;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.network.TcpCallback;

import org.json.JSONObject;

final class ReadIntervalCallback implements TcpCallback {

	@Override
	public void handleMsg(JSONObject packet) {
		try {
			JSONObject msgPacket = packet.getJSONObject("body");

			LogConfig.i("ChatService getReadInterval Msg: ", msgPacket);

			ChatService.ReceiveMsgRead intent = new ChatService.ReceiveMsgRead();
			intent.mMsgPacket = msgPacket;

			ServiceDispatcher.getInstance()
					.serverPushEvent(intent.toJSONObject());
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	@Override
	public void cancel() {
	}
	
}
