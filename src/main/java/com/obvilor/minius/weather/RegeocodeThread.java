/*
 * Worker thread that looks up an address for a point through AbroadRegeocodeUtils and posts the
 * result back through the activity's handler.
 */
package com.obvilor.minius.weather;

import com.amap.api.services.core.LatLonPoint;
import com.obvilor.config.LogConfig;

class RegeocodeThread extends Thread {

	final WeatherActivity activity;
	final LatLonPoint point;

	RegeocodeThread(WeatherActivity activity, LatLonPoint point) {
		this.activity = activity;
		this.point = point;
	}

	@Override
	public void run() {
		try {
			String address = AbroadRegeocodeUtils.fetchAddress(point.getLatitude(), point.getLongitude());
			activity.handler.post(new RegeocodeResultRunnable(this, address));
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
