/*
 * Plain record of one queued message: its resend count, resend interval in seconds, packet, and
 * the callback that receives the reply or is cancelled.
 */
package com.obvilor.network;

import org.json.JSONObject;

public class TcpMsgResendStruct {
	
	public int mResendTimes = 0; 
	public int mResendIntervalSeconds = 3;  //记录重发时间间隔
	public int mCurSeconds = 0;
	
	public JSONObject mSendMsgPacket = null; //记录发送内容
	public TcpCallback mSendMsgCallback;
	
	public TcpMsgResendStruct(int resendTimes, int resendIntervalSeconds, JSONObject sendMsgPacket, TcpCallback sendMsgCallback)
	{
		this.mResendTimes = resendTimes;
		this.mResendIntervalSeconds = resendIntervalSeconds;
		this.mSendMsgPacket = sendMsgPacket;
		this.mSendMsgCallback = sendMsgCallback;
	}
	
}
