/*
 * Callback interface for outgoing TCP packets, with handleMsg taking a received JSON message and a
 * no-argument cancel.
 */
package com.obvilor.network;

import org.json.JSONObject;

/**
 * TcpCallback 上行数据包回调接口，
 */
public interface TcpCallback {
	public void handleMsg(JSONObject receivedMsg);
	public void cancel();
}
