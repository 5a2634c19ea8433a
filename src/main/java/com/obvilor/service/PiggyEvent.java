package com.obvilor.service;

import org.json.JSONObject;

/**
 * Event pushed to the app; subclasses build their JSON with buildJSON.
 */
public abstract class PiggyEvent extends BaseEvent 
{
	public abstract JSONObject toJSONObject();
	
	protected static JSONObject buildJSON(String serviceClass, PiggyEvent event)
	{
		return BaseEvent.buildJSON(serviceClass, event);
	}
}
