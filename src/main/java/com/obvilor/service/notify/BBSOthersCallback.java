/*
 * Callback handed to the TCP resend queue with each comment or like notification sent to another
 * user; it keeps the service that queued it.
 */
package com.obvilor.service.notify;

import com.obvilor.network.TcpCallback;

import org.json.JSONObject;

/**
 * 评论点赞通知的回调
 *
 */
class BBSOthersCallback implements TcpCallback{
	final NotifyService service;
	
	BBSOthersCallback(NotifyService service){
		this.service = service;
	}
	
	@Override
	public void handleMsg(JSONObject msg){
	}
	
	@Override
	public void cancel(){
		
	}
}
