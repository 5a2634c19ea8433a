/*
 * Defines the request and response keys and a holder for uploading a position. Requests send time,
 * longitude and latitude, and a success reply carries the same three keys.
 */
package com.obvilor.service.weather;

public class WeatherProtocol
{

	static class PositionUploadMessage
	{
		final static String requestAction = "uploadWeatherPosition";
		final static String timeKey = "time";
		final static String longitudeKey = "longitude";
		final static String latitudeKey = "latitude";

		final static String successAction = "returnWeatherPositionSucceed";
		final static String failAction = "returnWeatherPositionFailed";

		final static String timeResKey = "time";
		final static String longitudeResKey = "longitude";
		final static String latitudeResKey = "latitude";

		/* req */
		public String mReq_uploadTime;
		public String mReq_longitude;
		public String mReq_latitude;

		/* res */
		public boolean mResult;
		public String mRes_time;
		public String mRes_latitude;
		public String mRes_longitude;
	}
}
