/*
 * Callback handed to the TCP resend queue with each couple-data change notification; it keeps a
 * reference to the service that queued it.
 */
package com.obvilor.service.notify;

import com.obvilor.network.TcpCallback;

import org.json.JSONObject;

/**
 * 双方通知的回调
 *
 */
class CoupleCallback implements TcpCallback{
	final NotifyService service;
	
	CoupleCallback(NotifyService service){
		this.service = service;
	}
	
	@Override
	public void handleMsg(JSONObject msg){}
	
	@Override
	public void cancel(){}
}
