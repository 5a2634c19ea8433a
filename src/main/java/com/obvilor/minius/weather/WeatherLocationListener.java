/*
 * Takes AMap location fixes for the weather screen. A fix with error code 0 stores rounded
 * coordinates on the activity, refreshes the user's weather from the address, updates the shown
 * location and uploads the position. It then stops the location client, so one good fix drives one
 * refresh and one upload. A nonzero error code is only logged, and locating is not stopped. A null
 * location shows a toast that asks the user to check location permission.
 */
package com.obvilor.minius.weather;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.obvilor.config.LogConfig;
import com.obvilor.utils.XNDecimalFormatUtils;

class WeatherLocationListener implements AMapLocationListener {

	final WeatherActivity activity;

	WeatherLocationListener(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (aLocation != null) {
			if (aLocation.getErrorCode() == 0) {
				// The coordinate goes through formatDot2 as a string and is parsed back to a
				// double, which is then also used for the location key and the upload.
				activity.latitude = Double.valueOf(XNDecimalFormatUtils.formatDot2(aLocation.getLatitude()));
				activity.longitude = Double.valueOf(XNDecimalFormatUtils.formatDot2(aLocation.getLongitude()));
				String country = aLocation.getCountry(); // 国家
				String province = aLocation.getProvince();// 省
				String city = aLocation.getCity();// 市
				String district = aLocation.getDistrict();// 区
				
				activity.refreshMyWeather(aLocation.getAddress());
				
				// The key joins longitude and latitude with no separator, so 121.47 and 31.23 give
				// "121.4731.23".
				activity.updateMyLocation(activity.longitude + "" + activity.latitude,
						activity.buildCityName(country, province, city, district));
				activity.uploadPosition();
				activity.locationClient.stopLocation();
			}else {
				// 定位失败，记录错误码和错误信息
				LogConfig.i("AMapError: locationErrorCode:" + aLocation.getErrorCode() + ", errorInfo:"
						+ aLocation.getErrorInfo());
			}
		} else {
			Toast.makeText(activity, "定位失败，请检查是否有定位权限哦", Toast.LENGTH_SHORT).show();
		}
	}
}
