/*
 * Builds the JSON envelope that events and transactions travel in: the handling service's name,
 * the event's concrete class name and the event object itself, which receivers compare and cast
 * back.
 */
package com.obvilor.service;

import com.obvilor.config.LogConfig;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent implements Serializable{
	public static final String SERVICE_CLASS = "BaseEvent.SERVICE_CLASS";
	public static final String ID = "BaseEvent.ID";
	public static final String OBJECT = "BaseEvent.OBJECT";

	protected static JSONObject buildJSON(String serviceClass, BaseEvent event)
	{
		JSONObject res = null;
		try
		{
			res = new JSONObject();
			res.put(SERVICE_CLASS, serviceClass);
			res.put(ID, event.getClass().getCanonicalName());
			res.put(OBJECT, event);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// On a put failure the envelope is discarded and callers get null.
			LogConfig.Assert(false);
			res = null;
		}

		return res;
	}
}
