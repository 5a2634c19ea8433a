/*
 * Worker thread that fetches weather for one city into the activity's shared WeatherUtils, then
 * tells the activity's handler either to show it or to retry.
 */
package com.obvilor.minius.weather;

class CityWeatherQueryThread extends Thread {

	final WeatherActivity activity;
	final String cityName;

	CityWeatherQueryThread(WeatherActivity activity, String cityName) {
		this.activity = activity;
		this.cityName = cityName;
	}

	@Override
	public void run() {
		// The empty tag makes fetchWeather fill the "my" fields.
		if (YahooWeatherUtils.queryWeather(cityName, activity.weatherUtils, "")) {
			activity.handler.sendEmptyMessage(WeatherActivity.MSG_MY_WEATHER);
        }else {
			activity.handler.sendEmptyMessage(WeatherActivity.MSG_MY_WEATHER_RETRY);
		}
	}
}
