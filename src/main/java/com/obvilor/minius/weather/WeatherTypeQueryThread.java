/*
 * Worker thread that fills a WeatherTypeEnum with a day/night flag and a weather type for a city,
 * then sends the enum to a handler. The weather type falls back to FINE when the city is empty or
 * the query fails. Otherwise imageViewChange sets it from the fetched pair today code. The thread
 * builds its own WeatherUtils, so the query writes into no activity's shared instance.
 */
package com.obvilor.minius.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvilor.utils.dateUtils.PiggyDate;

final class WeatherTypeQueryThread extends Thread {

	final WeatherQuery.WeatherTypeEnum weatherType;
	final String city;
	final Context context;
	final Handler handler;

	WeatherTypeQueryThread(WeatherQuery.WeatherTypeEnum weatherType, String city, Context context, Handler handler) {
		this.weatherType = weatherType;
		this.city = city;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String timeInSeconds = PiggyDate.getDayTimeInSecond();
		if (timeInSeconds.compareTo("") > 0 && timeInSeconds.compareTo("") < 0) {
			weatherType.is_day = WeatherQuery.ENUM_IS_DAY.DAY;
		} else {
			weatherType.is_day = WeatherQuery.ENUM_IS_DAY.NIGHT;
		}
		if (TextUtils.isEmpty(city)) {
			weatherType.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.FINE;
		} else {
			WeatherUtils weatherUtils = new WeatherUtils(context);
			// The "pair" tag stores the results in the pair fields, which is why the pair today
			// code is read next.
			if (YahooWeatherUtils.queryWeather(city, weatherUtils, "pair")) {
				weatherUtils.imageViewChange(weatherUtils.weatherDataStruct.getPairTodayCode(), "main", weatherType);
			} else {
				weatherType.weather_type = WeatherQuery.ENUM_WEATHER_TYPE.FINE;
			}
		}
		// Only obj is set, so what and the arguments keep their default of 0.
		Message msg = Message.obtain();
		msg.obj = weatherType;
		// With a null handler the type is computed but never delivered.
		if (this.handler != null) {
			this.handler.sendMessage(msg);
		}
	}
}
