/*
 * Sends three kinds of notification to the server over TCP: a push of a notification type, a
 * comment or like notice to another user, and a couple-data change notice. Each static entry point
 * wraps its arguments in a NotifyTransaction subclass and hands the JSON form to
 * ServiceDispatcher. processUsrTransaction routes such a request by its BaseEvent.ID. A handler
 * then builds the TCP message through NotifyProtocolImpl and queues it on TcpMsgResendManager with
 * a callback. Only the push path returns the request to the presenter layer, through PushCallback
 * or its own catch block.
 */
package com.obvilor.service.notify;

import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.storage.GlobalContext;

import org.json.JSONObject;

/**
 * 消息通知服务
 * 
 */
public class NotifyService implements PiggyService {
	/**
	 * Every NotifyTransaction passes this to Transaction.buildJSONObject, so requests built here
	 * carry this service's name.
	 */
	private static final String CLASS_NAME = NotifyService.class.getCanonicalName();
	/**
	 * Passed to the resend queue for the others and couple notices; the push path passes 1 in this
	 * position instead.
	 */
	private static final int RETRY_COUNT = 2;
	/**
	 * The same timeout goes with every message queued by this class.
	 */
	private static final int TIMEOUT_SECONDS = 5;

	@Override
	public int processUsrTransaction(JSONObject json) {
		String eventId = null;
		try {
			// BaseEvent.ID holds the canonical name of the transaction class. An id that matches
			// none of the three is ignored, and a missing key throws into the catch.
			eventId = json.getString("BaseEvent.ID");
			if(TextUtils.equals(eventId, NotifyServicePush.class.getCanonicalName())){
				handlePush(json);
			}else if(TextUtils.equals(eventId, NotifyBBSOthers.class.getCanonicalName())){
				handleBBSOthers(json);
			}else if(TextUtils.equals(eventId, NotifyCouple.class.getCanonicalName())){
				handleCouple(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		// Returns 0 whichever branch ran, including after an exception.
		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject json) {
		return 0;
	}
	
	//#start 某种类型通知	
	public static class NotifyServicePush extends NotifyTransaction{
		public String mReq_type;//请求参数
		public boolean mResult;//处理结果
	}
	/**
	 * Variant with no handler; the transaction is tagged with the handler name "NOT_CARE".
	 */
	public static void notifyPush(String identifier){
		notifyPush(identifier,null);
	}
	public static void notifyPush(String identifier, Handler handler){
		//不空就发送数据
		if(identifier!=null){
			NotifyServicePush push = new NotifyServicePush();
			push.mReq_type = identifier;
			if( handler == null ){
				ServiceDispatcher.getInstance().userRequestTransaction(push.toJSONObject("NOT_CARE"));
			}else{
				// The handler's toString() is stored as the handler name in the transaction JSON.
				ServiceDispatcher.getInstance().userRequestTransaction(push.toJSONObject(handler.toString()));
			}
		}
	}
	private void handlePush(JSONObject request){
		try {
			// BaseEvent.OBJECT holds the NotifyServicePush instance. It is passed on to
			// PushCallback, so mResult and mStatus are written onto this same object.
			NotifyServicePush push = (NotifyServicePush)request.get("BaseEvent.OBJECT");
			NotifyProtocol.PushRequest protocol = new NotifyProtocol.PushRequest();
			
			protocol.mReq_notifyType = push.mReq_type;
			
			int msgId = TcpMsg.generateMsgId();
			JSONObject tcpMsg = NotifyProtocolImpl.buildPushRequest(protocol, msgId);
			if(tcpMsg != null){
				// Passes 1 where the other two paths pass RETRY_COUNT.
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(
						msgId, 1, TIMEOUT_SECONDS,tcpMsg, new PushCallback(this,push, request));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
			// The request is still returned to the presenter side when building or queuing throws,
			// with mStatus left as it was rather than set to SUCCESS.
			PresenterDispatcher.getInstance().respondTransaction(request);
		}
	}
	//#end 某种类型通知	
	
	//#start 给他人评论点赞
	public static class NotifyBBSOthers extends NotifyTransaction{
		public String mReq_type;
		public String mReq_userId;
	}
	public static void notifyBBSOthers(String type, String userId){
		// Sends nothing if the type or user id is empty, or if the target is the signed-in user
		// (GlobalContext.getPersonId()).
		if(TextUtils.isEmpty(type) 
			|| TextUtils.isEmpty(userId)
			|| TextUtils.equals(userId, GlobalContext.getPersonId()))
			return;
		NotifyBBSOthers others = new NotifyBBSOthers();
		others.mReq_type = type;
		others.mReq_userId = userId;
		ServiceDispatcher.getInstance().userRequestTransaction(others.toJSONObject("NOT_CARE"));
	}
	/**
	 * Failures here are only logged; this path never responds to the presenter, and its callback
	 * is BBSOthersCallback.
	 */
	private void handleBBSOthers(JSONObject request){
		try {
			NotifyBBSOthers others = (NotifyBBSOthers)request.get("BaseEvent.OBJECT");
			NotifyProtocol.OthersRequest protocol = new NotifyProtocol.OthersRequest();
			
			protocol.mReq_type = others.mReq_type;
			protocol.mReq_userId = others.mReq_userId;
			int msgId = TcpMsg.generateMsgId();
			JSONObject tcpMsg = NotifyProtocolImpl.buildOthersRequest(protocol, msgId);
			if(tcpMsg != null){
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(
						msgId, RETRY_COUNT, TIMEOUT_SECONDS,tcpMsg, new BBSOthersCallback(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	//#end 给他人评论点赞
	
	//#start 双方数据变化通知
	public static class NotifyCouple extends NotifyTransaction{
		public String mReq_type;
		public String mReq_cid;
	}
	/**
	 * Sends nothing if the type or cid is empty; unlike notifyBBSOthers, there is no self check.
	 */
	public static void staticNotifyCouple(String type, String cid){
		if(TextUtils.isEmpty(type) 
				|| TextUtils.isEmpty(cid)
				)
				return;
			NotifyCouple couple = new NotifyCouple();
			couple.mReq_type = type;
			couple.mReq_cid = cid;
			ServiceDispatcher.getInstance().userRequestTransaction(couple.toJSONObject("NOT_CARE"));
	}
	private void handleCouple(JSONObject request){
		try{
			NotifyCouple couple = (NotifyCouple)request.get("BaseEvent.OBJECT");
			NotifyProtocol.CoupleRequest protocol = new NotifyProtocol.CoupleRequest();
			protocol.mReq_type = couple.mReq_type;
			protocol.mReq_cid = couple.mReq_cid;
			int msgId = TcpMsg.generateMsgId();
			JSONObject tcpMsg = NotifyProtocolImpl.buildCoupleRequest(protocol, msgId);
			if(tcpMsg != null){
				TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(
						msgId, RETRY_COUNT, TIMEOUT_SECONDS,tcpMsg, new CoupleCallback(this));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//#end 双方数据变化通知
	
	/**
	 * 交易类的基类
	 *
	 */
	private static class NotifyTransaction extends Transaction{
		/**
		 * Tags each notify transaction with this service's class name and the given handler name.
		 */
		@Override
		public JSONObject toJSONObject(String handler){
			return Transaction.buildJSONObject(CLASS_NAME, handler, this);
		}
	}
}
