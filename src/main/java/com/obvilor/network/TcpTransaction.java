/*
 * Keeps two shared JSON objects, one for connected and one for disconnected. Each setter swaps in
 * a new object and returns the old one, and each getter creates an empty object on first use. All
 * four methods lock the class, so a swap and a read never interleave.
 */
package com.obvilor.network;

import org.json.JSONObject;

public class TcpTransaction 
{
	private static JSONObject connectedJson = null;
	private static JSONObject disconnectedJson = null;

	public static synchronized JSONObject setConnected(JSONObject json)
	{
		JSONObject connectedTrans = connectedJson;
		connectedJson = json;
		return connectedTrans;
	}
	
	public static synchronized JSONObject getConnected()
	{
		if (null == connectedJson)
		{
			connectedJson = new JSONObject();
		}
		return connectedJson;
	}
	
	public static synchronized JSONObject setDisconnected(JSONObject json)
	{
		JSONObject disconnectedTrans = disconnectedJson;
		disconnectedJson = json;
		return disconnectedTrans;
	}
	
	public static synchronized JSONObject getDisconnected()
	{
		if (null == disconnectedJson)
		{
			disconnectedJson = new JSONObject();
		}
		return disconnectedJson;
	}
	
}
