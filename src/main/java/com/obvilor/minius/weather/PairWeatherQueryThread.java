/*
 * Worker thread that fetches a city's weather into the pair fields of the activity's shared
 * WeatherUtils, then sends the handler a pair success or pair retry message.
 */
package com.obvilor.minius.weather;

class PairWeatherQueryThread extends Thread {

	final WeatherActivity activity;
	final String cityName;
	
	PairWeatherQueryThread(WeatherActivity activity, String cityName) {
		this.activity = activity;
		this.cityName = cityName;
	}

	@Override
	public void run() {
		if (YahooWeatherUtils.queryWeather(cityName, activity.weatherUtils,"pair")) {
			activity.handler.sendEmptyMessage(WeatherActivity.MSG_PAIR_WEATHER);
		}else {
			activity.handler.sendEmptyMessage(WeatherActivity.MSG_PAIR_WEATHER_RETRY);
		}
	}

	
}
