/*
 * Builds outgoing game TCP messages. A JSON body holding an operCode is wrapped by
 * TcpMsg.constructTcpMsg for the GAME handler type under the message id supplied by the caller.
 */
package com.obvilor.service.game;

import com.obvilor.config.LogConfig;
import com.obvilor.network.TcpMsg;
import com.obvilor.service.game.GameProtocol.ProtocolOperCodes;
import com.obvilor.service.servermsghandler.MsgHandlerManager;

import org.json.JSONObject;

public class GameProtocolImpl {
	static JSONObject buildRefuseInviteMsg(ProtocolOperCodes operCodes, int msgId) {
		JSONObject jdataObj = new JSONObject();
		JSONObject jtcpObj = null;
		try {
			jdataObj.put("operCode", ProtocolOperCodes.OPER_REFUSE_INVITE);
			jtcpObj = TcpMsg.constructTcpMsg(jdataObj, MsgHandlerManager.MsgHandlerType.GAME, msgId);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return jtcpObj;
	}
}
