/*
 * Turns the notify request structs into TCP messages. Each builder fills a JSON body with the
 * operation code under operCode plus the request's fields, then wraps it with
 * TcpMsg.constructTcpMsg for the NOTIFY handler and the caller's msgId. A null return means
 * building threw, and NotifyService then queues nothing.
 */
package com.obvilor.service.notify;

import com.obvilor.config.LogConfig;
import com.obvilor.network.TcpMsg;
import com.obvilor.service.servermsghandler.MsgHandlerManager;

import org.json.JSONObject;

/**
 * 消息通知的协议交互层
 * 
 */
public class NotifyProtocolImpl {

	static JSONObject buildPushRequest(NotifyProtocol.PushRequest request, int msgId){
		JSONObject tcpBody = new JSONObject();
		try {
			tcpBody.put(NotifyProtocol.PushRequest.C_CODE, NotifyProtocol.PushRequest.C_REQUEST_CODE);
			tcpBody.put(NotifyProtocol.PushRequest.C_REQUEST_TYPE, request.mReq_notifyType);
			
			JSONObject tcpMsg = TcpMsg.constructTcpMsg(tcpBody, MsgHandlerManager.MsgHandlerType.NOTIFY, msgId);
			return tcpMsg;
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// Reached only after an exception; the caller treats null as "do not send".
		return null;
	}
	
	static JSONObject buildOthersRequest(NotifyProtocol.OthersRequest request, int msgId){
		JSONObject tcpBody = new JSONObject();
		try {
			tcpBody.put(NotifyProtocol.OthersRequest.KEY_USER_ID, request.mReq_userId);
			tcpBody.put(NotifyProtocol.OthersRequest.KEY_TYPE, request.mReq_type);
			// The operation code reuses the push request's "operCode" key.
			tcpBody.put(NotifyProtocol.PushRequest.C_CODE,NotifyProtocol.OthersRequest.OPERATION_NOTIFY_OTHERS);
			JSONObject tcpMsg = TcpMsg.constructTcpMsg(tcpBody, MsgHandlerManager.MsgHandlerType.NOTIFY, msgId);
			return tcpMsg;
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return null;
	}
	
	static JSONObject buildCoupleRequest(NotifyProtocol.CoupleRequest request, int msgId){
		JSONObject tcpBody = new JSONObject();
		try {
			tcpBody.put(NotifyProtocol.PushRequest.C_CODE,NotifyProtocol.CoupleRequest.OPERATION_NOTIFY_COUPLE);
			tcpBody.put(NotifyProtocol.CoupleRequest.KEY_TYPE, request.mReq_type);
			tcpBody.put(NotifyProtocol.CoupleRequest.KEY_CID, request.mReq_cid);
			JSONObject tcpMsg = TcpMsg.constructTcpMsg(tcpBody, MsgHandlerManager.MsgHandlerType.NOTIFY, msgId);
			return tcpMsg;
		} catch (Exception e) {
			// Unlike the other two builders, a failure here is only printed, with no
			// LogConfig.Assert call.
			e.printStackTrace();
		}
		return null;
	}
}
