/*
 * Serves TV transactions by dispatching on the class name carried in "BaseEvent.ID". Each handler
 * takes the transaction object from "BaseEvent.OBJECT" and runs the matching TvProtocolImpl fetch
 * inline. It copies the result fields and marks SUCCESS only when the fetch returns true, then
 * hands the same JSON back through PresenterDispatcher. A failed fetch leaves the status as it
 * was, and an exception inside a handler skips the response.
 */
package com.obvilor.service.tv;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class TvService implements PiggyService
{
	private final static String TAG = TvService.class.getCanonicalName();

	public TvService()
	{

	}

	/**
	 * Passes this service's canonical name as TAG to buildJSONObject for every TV transaction
	 * type.
	 */
	private static class TvTransaction extends Transaction
	{
		@Override
		public JSONObject toJSONObject(String serviceName)
		{
			return buildJSONObject(TAG, serviceName, this);
		}
	}

	public static class GetTvConfig extends TvTransaction
	{
		/**
		 * Both flags default to false and stay so unless a fetch succeeds.
		 */
		public boolean mRes_hasAward = false;
		public boolean mRes_timesLimited = false;
	}

	public static class GetTvAward extends TvTransaction
	{
		public boolean mResult;
		public String mRes_reason;
		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;
	}

	public static class GetTvChannelConfig extends TvTransaction
	{
		public int mRes_lastModifyTime;
		public boolean mRes_isVungle;
	}

	@Override
	public int processUsrTransaction(JSONObject jsonObject)
	{
		try
		{
			// A missing "BaseEvent.ID" throws JSONException, which is printed without the assert.
			// An ID that matches none of the three classes falls through, returns 0 and sends no
			// response.
			String transactionAction = jsonObject.getString("BaseEvent.ID");
			if (transactionAction.equals(GetTvConfig.class.getCanonicalName()))
			{
				handleGetTvConfig(jsonObject);
			}
			else if (transactionAction.equals(GetTvAward.class.getCanonicalName()))
			{
				handleGetTvAward(jsonObject);
			}
			else if (transactionAction.endsWith(GetTvChannelConfig.class.getCanonicalName()))
			{
				handleGetTvChannelConfig(jsonObject);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject jsonObject)
	{
		return 0;
	}

	private void handleGetTvAward(JSONObject jsonObject)
	{
		try
		{
			GetTvAward event = (GetTvAward) jsonObject.get("BaseEvent.OBJECT");

			/* response */
			TvProtocol.AwardMessages responseMsg = new TvProtocol.AwardMessages();

			// A true return covers both granted and refused awards, so status becomes SUCCESS in
			// both cases and mResult separates them.
			if (TvProtocolImpl.fetchAward(responseMsg))
			{
				event.mResult = responseMsg.mResult;
				if (event.mResult)
				{
					event.mRes_gainCandy = responseMsg.mRes_gainCandy;
					event.mRes_candy = responseMsg.mRes_candy;
					event.mRes_gainDiamond = responseMsg.mRes_gainDiamond;
					event.mRes_diamond = responseMsg.mRes_diamond;
				}
				else
				{
					event.mRes_reason = responseMsg.mRes_reason;
				}
				event.mStatus = Transaction.Status.SUCCESS;
			}

			// Runs after a failed fetch too, returning the transaction with the status it held
			// before.
			PresenterDispatcher.getInstance().respondTransaction(jsonObject);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	private void handleGetTvConfig(JSONObject jsonObject)
	{
		try
		{
			GetTvConfig event = (GetTvConfig) jsonObject.get("BaseEvent.OBJECT");

			/* response */
			TvProtocol.TvConfigMessages responseMsg = new TvProtocol.TvConfigMessages();

			if (TvProtocolImpl.fetchTvConfig(responseMsg))
			{
				event.mRes_hasAward = responseMsg.mRes_hasAward;
				event.mRes_timesLimited = responseMsg.mRes_timesLimit;
				event.mStatus = Transaction.Status.SUCCESS;
			}

			PresenterDispatcher.getInstance().respondTransaction(jsonObject);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	private void handleGetTvChannelConfig(JSONObject jsonObject)
	{
		try
		{
			// A wrong object type under "BaseEvent.OBJECT" throws ClassCastException, which is
			// caught below, so no response is dispatched.
			GetTvChannelConfig event = (GetTvChannelConfig) jsonObject.get("BaseEvent.OBJECT");

			/* response */
			TvProtocol.SourceConfigMessages responseMsg = new TvProtocol.SourceConfigMessages();
			if (TvProtocolImpl.fetchTvSourceConfig(responseMsg))
			{
				event.mRes_lastModifyTime = responseMsg.mRes_lastModifyTime;
				event.mRes_isVungle = responseMsg.mRes_isVungle;
				event.mStatus = Transaction.Status.SUCCESS;
			}

			PresenterDispatcher.getInstance().respondTransaction(jsonObject);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
