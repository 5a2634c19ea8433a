/*
 * Posts a position upload to the server's position handler and parses the reply into the message
 * holder. JSON errors are not caught here but thrown to the caller.
 */
package com.obvilor.service.weather;

import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherProtocolImpl
{
	private final static String positionHandlerUrl = HttpManager.HTTP_SERVER + "positionHandler";

	static boolean uploadWeatherPosition(WeatherProtocol.PositionUploadMessage msg) throws JSONException
	{
		JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();

		/* req */
		httpJson.put("code", WeatherProtocol.PositionUploadMessage.requestAction);
		// The three request values are put as given, and a null value removes the key, as org.json
		// put does.
		httpJson.put(WeatherProtocol.PositionUploadMessage.timeKey, msg.mReq_uploadTime);
		httpJson.put(WeatherProtocol.PositionUploadMessage.longitudeKey, msg.mReq_longitude);
		httpJson.put(WeatherProtocol.PositionUploadMessage.latitudeKey, msg.mReq_latitude);
		/* req */

		HttpConnection httpConn = new HttpConnection();
		HttpResult exec_ret = null;
		exec_ret = httpConn.exec(positionHandlerUrl, httpJson);

		boolean result = false;
		// A transport failure returns false. A "success" transport with a failure code returns
		// true with mResult false and the response fields left null.
		if (exec_ret != null && exec_ret.result.equals("success"))
		{
			result = true;

			/* res */
			msg.mResult = exec_ret.jsonObject.getString("code").equals(WeatherProtocol.PositionUploadMessage.successAction);
			if (msg.mResult)
			{
				msg.mRes_time = exec_ret.jsonObject.getString(WeatherProtocol.PositionUploadMessage.timeResKey);
				msg.mRes_latitude = exec_ret.jsonObject.getString(WeatherProtocol.PositionUploadMessage.latitudeResKey);
				msg.mRes_longitude = exec_ret.jsonObject.getString(WeatherProtocol.PositionUploadMessage.longitudeResKey);
			}
			/* res */
		}

		return result;
	}

}
