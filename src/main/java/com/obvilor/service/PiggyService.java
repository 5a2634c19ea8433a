/*
 * Contract each service implements: one entry for server push events and one for user
 * transactions, both returning an int status such as SUCCESS, FAIL or PROCESSING.
 */
package com.obvilor.service;

import org.json.JSONObject;

public interface PiggyService 
{
	public static final String NOT_CARE_RESPOND = "NCR";
	
	public static final int SUCCESS = 0;
	public static final int FAIL = -1;
	public static final int PROCESSING = 1;
	
	public int processServicePushEvent(JSONObject object);
	public int processUsrTransaction(JSONObject object);
}
