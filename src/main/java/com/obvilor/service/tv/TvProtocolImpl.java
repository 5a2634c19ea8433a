/*
 * Sends the three TV requests to one server handler and parses each reply into the matching
 * TvProtocol holder. Every method starts from HttpManager's default JSON body, sets "code" to the
 * request action and posts it with a fresh HttpConnection. It reads reply fields only when the
 * transport result is "success". Any exception, such as a missing reply key, is caught, printed,
 * passed to LogConfig.Assert(false) and turned into a false return, so callers see a single
 * failure signal.
 */
package com.obvilor.service.tv;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONObject;

public class TvProtocolImpl
{
	private final static String tvHandlerUrl = HttpManager.HTTP_SERVER + "tvHandler";

	static boolean fetchTvConfig(TvProtocol.TvConfigMessages msg)
	{
		try
		{
			boolean result = false;

			JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();

			/* req */
			httpJson.put("code", TvProtocol.TvConfigMessages.requestAction);
			/* req */

			HttpConnection httpConn = new HttpConnection();
			HttpResult exec_result = httpConn.execPost(tvHandlerUrl, httpJson);

			if (TextUtils.equals(exec_result.result, "success"))
			{
				// result is set before parsing, but a missing key throws and the catch returns
				// false anyway. Each flag is true only for the exact string "yes", so "no", "Yes"
				// or any other value gives false.
				result = true;

				/* res */
				msg.mRes_hasAward = TextUtils.equals("yes", exec_result.jsonObject.getString(TvProtocol.TvConfigMessages.hasAwardKey));
				msg.mRes_timesLimit = TextUtils.equals("yes", exec_result.jsonObject.getString(TvProtocol.TvConfigMessages.timesLimitedKey));
				/* res */
			}

			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);

			return false;
		}
	}

	static boolean fetchAward(TvProtocol.AwardMessages msg)
	{
		try
		{
			boolean ret = false;

			JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();

			/* req */
			httpJson.put("code", TvProtocol.AwardMessages.requestAction);
			/* req */

			HttpConnection httpConn = new HttpConnection();
			HttpResult exec_ret = httpConn.execPost(tvHandlerUrl, httpJson);
			if (false == TextUtils.equals(exec_ret.result, "success"))
				return false;

			/* res */
			msg.mResult = TextUtils.equals(TvProtocol.AwardMessages.successAction, exec_ret.jsonObject.getString("code"));
			// On a granted award the four int fields are read and mRes_reason stays null;
			// otherwise only the reason is read. A parsed reply returns true either way, so
			// msg.mResult, not the return value, tells granted from refused.
			if (msg.mResult)
			{
				msg.mRes_candy = exec_ret.jsonObject.getInt(TvProtocol.AwardMessages.candyKey);
				msg.mRes_diamond = exec_ret.jsonObject.getInt(TvProtocol.AwardMessages.diamondKey);
				msg.mRes_gainCandy = exec_ret.jsonObject.getInt(TvProtocol.AwardMessages.gainCandyKey);
				msg.mRes_gainDiamond = exec_ret.jsonObject.getInt(TvProtocol.AwardMessages.gainDiamondKey);
			}
			else
			{
				msg.mRes_reason = exec_ret.jsonObject.getString(TvProtocol.AwardMessages.reasonKey);
			}
			ret = true;
			/* res */

			return ret;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);

			return false;
		}
	}

	static boolean fetchTvSourceConfig(TvProtocol.SourceConfigMessages msg)
	{
		try
		{
			boolean result = false;

			JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();

			/* req */
			httpJson.put("code", TvProtocol.SourceConfigMessages.requestAction);
			/* req */

			HttpConnection httpConn = new HttpConnection();
			HttpResult exec_result = httpConn.execPost(tvHandlerUrl, httpJson);

			if (TextUtils.equals(exec_result.result, "success"))
			{
				result = true;

				/* res */
				msg.mRes_lastModifyTime = exec_result.jsonObject.getInt(TvProtocol.SourceConfigMessages.lastModifyTimeKey);
				// mRes_isVungle is true only when the source value equals dianViewValue; any other
				// source gives false.
				msg.mRes_isVungle = TextUtils.equals(TvProtocol.SourceConfigMessages.dianViewValue, exec_result.jsonObject.getString(TvProtocol.SourceConfigMessages.sourceKey));
				/* res */
			}

			return result;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);

			return false;
		}
	}
}
