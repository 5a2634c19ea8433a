package com.obvilor.service;

import org.json.JSONObject;

/**
 * Event pushed to the app; subclasses build their JSON with buildJSONObject.
 */
public abstract class PiggyEvent extends BaseEvent 
{
	public abstract JSONObject toJSONObject();
	
	protected static JSONObject buildJSONObject(String serviceClass, PiggyEvent event)
	{
		return BaseEvent.buildJSON(serviceClass, event);
	}
}
