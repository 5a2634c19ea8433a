/*
 * When run, resolves the user-guide task keyed "checkWeather" through the shared UGTaskManager
 * instance.
 */
package com.obvilor.minius.weather;

import com.obvilor.minius.userguidetask.UGTaskManager;

class CheckWeatherTask implements Runnable {

	final WeatherActivity activity;

	CheckWeatherTask(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UGTaskManager manager = UGTaskManager.getInstance();
		manager.resolveTask("checkWeather");
	}
}
