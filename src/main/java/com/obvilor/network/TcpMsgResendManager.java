/*
 * Keeps messages that await a server reply in a map keyed by message id. Each is sent once right
 * away, and a TcpMsgResendTask is scheduled on a shared Timer to resend it. A reply removes the
 * entry and hands the reply to the stored callback. setStop ends the Timer, clears the map and
 * drops the singleton, so the next getInstance starts fresh.
 */
package com.obvilor.network;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class TcpMsgResendManager {
	
	private static TcpMsgResendManager instance = null;
	Timer resendTimer = null;
	ConcurrentHashMap<Integer, TcpMsgResendStruct> resendStructs = null; //重发队列
	
	private TcpMsgResendManager()
	{
		initialize();
	}
	
	public static synchronized TcpMsgResendManager getInstance()
	{
		if (null == instance)
		{
			instance = new TcpMsgResendManager();
		}
		
		return instance;
	}	
	
	private void initialize()
	{
		resendStructs = new ConcurrentHashMap<Integer, TcpMsgResendStruct>();
		resendTimer = new Timer();
	}
	
	public synchronized void setStop()
	{
		resendTimer.cancel(); //terminate the timer thread
		resendStructs.clear();
		instance = null;
	}
	
	private synchronized void scheduleTask(TimerTask task, int intend)
	{
		if (resendTimer != null)
		{
			// Delay and period are both in milliseconds: intend 3 gives a first run after 3000 ms
			// and one every 3000 ms after that.
			resendTimer.schedule(task, intend*1000, intend*1000);
		}
	}

	public synchronized boolean putTcpMsgSendDataToQueue(Integer keyMsgId, Integer resendTime, Integer intervalSeconds, JSONObject sendValue, TcpCallback sendMsgCallback) {
		
		if (resendStructs == null) {
			return false;
		}
		
		TcpMsgResendStruct tcpMsgResendStruct = new TcpMsgResendStruct(resendTime, intervalSeconds, sendValue, sendMsgCallback);
		
		// A message whose id is already queued is refused: nothing is sent or scheduled and false
		// is returned.
		if (resendStructs.get(keyMsgId) == null) {
			resendStructs.put(keyMsgId, tcpMsgResendStruct);
			TcpManager.getInstance().sendToServer(sendValue);
			scheduleTask(new TcpMsgResendTask(this, keyMsgId, resendTime, sendValue), intervalSeconds); //每隔intervalSeconds秒执行一次重发任务
			return true;
		}
		
		return false;
	}
	

	public synchronized void handleServerReplyMsg(Integer keyValue, JSONObject replyMsg)
	{
		// Removing the entry is also what makes the resend task cancel itself on its next run.
		TcpMsgResendStruct resendStruct = resendStructs.remove(keyValue);
		if (resendStruct != null)
		{	
			resendStruct.mSendMsgCallback.handleMsg(replyMsg);
		}
	}
	
}
