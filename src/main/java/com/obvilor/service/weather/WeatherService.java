/*
 * Handles the weather position upload in two stages. processUsrTransaction matches the class name
 * in "BaseEvent.ID" and queues a WeatherUploadTask with HttpManager, and that task later calls
 * handleUploadWeatherPosition. The handler copies the request fields into a protocol message and
 * runs the upload. It then writes status and results back into the same transaction object and
 * responds through PresenterDispatcher.
 */
package com.obvilor.service.weather;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherService implements PiggyService

{
	private final static String TAG = WeatherService.class.getCanonicalName();

	public static class UploadWeatherPosition extends WeatherTransaction
	{
		public String mReq_time;
		public String mReq_longitude;
		public String mReq_latitude;

		public boolean mResult;
		public String mRes_time;
		public String mRes_latitude;
		public String mRes_longitude;
	}

	@Override
	public int processUsrTransaction(JSONObject jsonObject)
	{
		try
		{
			String transactionAction = jsonObject.getString("BaseEvent.ID");

			LogConfig.Assert(transactionAction != null);

			// Unmatched IDs are ignored, and the method returns 1 whether or not a task was
			// queued.
			if (transactionAction.equals(UploadWeatherPosition.class.getCanonicalName()))
			{

				HttpManager.getInstance().putTransaction(new WeatherUploadTask(this, jsonObject));

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return 1;
	}

	@Override
	public int processServicePushEvent(JSONObject jsonObject)
	{
		return 0;
	}

	final void handleUploadWeatherPosition(final JSONObject jsonObject)
	{
		try
		{
			/* event */
			UploadWeatherPosition event = (UploadWeatherPosition) jsonObject.get("BaseEvent.OBJECT");

			// Preset to failure so that a JSONException from the upload still reports FAIL and no
			// result.
			event.mStatus = Transaction.Status.FAIL;
			event.mResult = false;
			/* event */

			/* request */
			WeatherProtocol.PositionUploadMessage msg = new WeatherProtocol.PositionUploadMessage();
			msg.mReq_uploadTime = event.mReq_time;
			msg.mReq_latitude = event.mReq_latitude;
			msg.mReq_longitude = event.mReq_longitude;
			/* request */

			/* response */
			if (WeatherProtocolImpl.uploadWeatherPosition(msg))
			{
				event.mStatus = Transaction.Status.SUCCESS;

				// Transport success alone sets SUCCESS; the response fields are copied and mResult
				// set only for a success reply code.
				if (msg.mResult)
				{
					event.mRes_time = msg.mRes_time;
					event.mRes_latitude = msg.mRes_latitude;
					event.mRes_longitude = msg.mRes_longitude;
					event.mResult = true;
				}
			}
			else
				event.mStatus = Transaction.Status.FAIL;
			/* response */
		}
		catch (JSONException e)
		{
			LogConfig.Assert(false);
			e.printStackTrace();
		}

		// Sits outside the try, so it runs after a JSONException too; other exceptions, such as a
		// ClassCastException, propagate before this line.
		PresenterDispatcher.getInstance().respondTransaction(jsonObject);
	}

	private static class WeatherTransaction extends Transaction
	{
		@Override
		public JSONObject toJSONObject(String serviceName)
		{
			return buildJSONObject(TAG, serviceName, this);
		}
	}
}
