/*
 * Sends outgoing chat messages one at a time. putChatMsgToSendQueue appends an entry and starts
 * sending only when nothing is in flight, and sendNextQueuedMsg hands one entry to
 * TcpMsgResendManager with a SendMsgCallback. That callback calls sendNextQueuedMsg again after a
 * reply or a cancel, so the sending flag stays true until the queue is empty.
 */
package com.obvilor.service.chat;

import com.obvilor.config.LogConfig;
import com.obvilor.network.TcpMsgResendManager;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * 对发送的聊天消息的处理
 *
 */
public class ChatMsgQueueManager
{
	private static ChatMsgQueueManager instance = null;
	
	private ConcurrentLinkedQueue<QueueEntry> msgQueue = null;
	
	/**
	 * This flag is true from the moment an entry is dispatched until sendNextQueuedMsg finds the
	 * queue empty, and it is read and written under the instance lock.
	 */
	private boolean sending = false;
	
	/**
	 * The retry count and the per-try timeout in seconds are passed unchanged to
	 * TcpMsgResendManager for every message.
	 */
	private int maxRetryCount = 18;
	private int sendTimeoutSec = 5;
	
	private ChatMsgQueueManager()
	{
		msgQueue = new ConcurrentLinkedQueue<QueueEntry>();
	}
	
	public static ChatMsgQueueManager getInstance()
	{
		if(null == instance)
		{
			instance = new ChatMsgQueueManager();
		}
		return instance;
	}

	/**
	 * 互斥处理，防止两条消息同时发出
	 */
	final synchronized void sendNextQueuedMsg()
	{
		//有发起的聊天请求
		if(null != msgQueue && msgQueue.size() > 0)
		{
			sending = true;
			
			QueueEntry entry = msgQueue.poll();
			LogConfig.i("ChatMsgQueueManager send msg queue ---> " + entry.msgType);
			
			TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(entry.msgType,maxRetryCount, sendTimeoutSec, entry.body,new SendMsgCallback(this,entry));
		}
		else //无请求数据
		{
			sending = false;
		}
	}

	/**
	 * 对发起的聊天的消息的重传及超时处理
	 * @param jsonEvent
	 * @param jsonBody
	 */
	public synchronized void putChatMsgToSendQueue(int msgType,JSONObject jsonEvent,JSONObject jsonBody)
	{
		// Entries with a null event or body are dropped silently, so no callback or UI response
		// follows for them.
		if(null != jsonEvent && null != jsonBody && null != msgQueue)
		{
			msgQueue.add(new QueueEntry(msgType,jsonEvent,jsonBody));
			
			if(!sending)
			{
				sendNextQueuedMsg();
			}
		}
	}
	
	class QueueEntry
	{
		private int msgType = 0;
		JSONObject event = null;
		private JSONObject body = null;
		public QueueEntry(int msgType,JSONObject w, JSONObject b)
		{
			this.msgType = msgType;
			this.event = w;
			this.body = b;
		}
	}
}
