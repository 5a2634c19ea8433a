/*
 * Runnable that holds a service and a transaction JSON and, when run, passes the JSON to
 * handleUploadWeatherPosition.
 */
package com.obvilor.service.weather;

import org.json.JSONObject;

class WeatherUploadTask implements Runnable
{
	final WeatherService service;
	final JSONObject object;

	WeatherUploadTask(WeatherService service, JSONObject object)
	{
		this.service = service;
		this.object = object;
	}

	@Override
	public void run()
	{
		service.handleUploadWeatherPosition(object);
	}
}
