/*
 * Key names and operation codes for the three notify requests sent over TCP, plus the request
 * fields that NotifyService fills before NotifyProtocolImpl turns them into a message body.
 */
package com.obvilor.service.notify;

/**
 * 客户端与消息通知服务器的通信
 * 
 */
public class NotifyProtocol {
	/**
	 * A push body carries operCode=notifyPush and the notification type under "type"; PushCallback
	 * compares the reply's operCode with notifyPushSucc.
	 */
	static class PushRequest{
		public static final String C_REQUEST_TYPE = "type";
		public static final String C_REQUEST_CODE = "notifyPush";
		public static final String S_REQUEST_succ = "notifyPushSucc";
		public static final String S_REQUEST_fail = "notifyPushFail";
		public static final String C_CODE = "operCode";
		public String mReq_notifyType;
	}
	
	/**
	 * There is no code key here, so the builder sends OPERATION_NOTIFY_OTHERS under
	 * PushRequest.C_CODE ("operCode").
	 */
	static class OthersRequest{
		static final String KEY_USER_ID = "userId";
		static  final String KEY_TYPE = "type";
		static final String OPERATION_NOTIFY_OTHERS = "notifyOthers";
		static final String RESULT_OTHERS_SUCCESS = "notifyOthersSucc";
		static final String RESULT_OTHERS_FAIL = "notifyOthersFail";
		public String mReq_userId;
		public String mReq_type;
	}
	
	/**
	 * As with OthersRequest, the operation code goes under PushRequest.C_CODE; the pair id is sent
	 * under "cid".
	 */
	static class CoupleRequest{
		static final String KEY_CID = "cid";
		static final String KEY_TYPE = "type";
		static final String OPERATION_NOTIFY_COUPLE = "notifyCouple";
		public String mReq_cid;
		public String mReq_type;
	}
}
