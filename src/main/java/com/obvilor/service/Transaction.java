/*
 * Extends the event envelope for request and response traffic: the same three keys under
 * transaction names, plus the handler that should receive the response.
 */
package com.obvilor.service;

import com.obvilor.config.LogConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Transaction extends BaseEvent 
{
	public static final String REQUEST_HANDLER = SERVICE_CLASS;
	public static final String TRANSACTION_ID = ID;
	public static final String TRANSACTION_OBJECT = OBJECT;
	
	public enum Status
	{
		SUCCESS,
		FAIL,
		FAIL_BECAUSE_OF_TCP_DISCONNECTED
	}
	
	public static final String RESPOND_HANDLER = "Transaction.RESPOND_HANDLER";

	/**
	 * Starts as FAIL, so a task that responds without setting SUCCESS reports failure.
	 */
	public Status mStatus = Status.FAIL;
	
	public Transaction()
	{
		mStatus = Status.FAIL;
	}
	
	public abstract JSONObject toJSONObject(String respondHandler);
	
	protected static JSONObject buildJSONObject(String serviceClass, String respondHandler, Transaction transaction)
	{
		JSONObject res = null;
		try
		{
			res = buildJSON(serviceClass, transaction);
			// Added after the base envelope so the response can be routed back to the requester
			// named by respondHandler.
			res.put(RESPOND_HANDLER, respondHandler);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
			res = null;
		}

		return res;
	}
}
