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
			activity.handler.sendEmptyMessage(20);
		}else {
			activity.handler.sendEmptyMessage(21);
		}
	}

	
}
