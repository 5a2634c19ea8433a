/*
 * Performs both sign-in HTTP calls against the single "signInHandler" endpoint; the action is
 * chosen by the "code" field added to the default request object. Each call posts synchronously,
 * fills the given protocol object from the JSON reply, and returns true only when the transport
 * reported "success" and every required key parsed. A missing key or an exception is printed,
 * asserted, and yields false.
 */
package com.obvilor.service.signin;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.service.signin.SignInProtocol.SignInInfoProtocol;
import com.obvilor.service.signin.SignInProtocol.SignInResultProtocol;

import org.json.JSONObject;

public class SignInProtocolImpl {
	private static final String SIGN_IN_URL = HttpManager.HTTP_SERVER
			+ "signInHandler";

	/**
	 * The return value reports whether the exchange worked, while protocol.mResult reports whether
	 * the server signed the user in. True with mResult false means the server answered with a code
	 * other than signInSucc.
	 */
	static boolean signIn(SignInResultProtocol protocol) {
		boolean result = false;

		try {
			JSONObject jsonObject = HttpManager.getInstance()
					.getDefaultHttpJSONObject();
			jsonObject.put("code", SignInResultProtocol.ACTION_SIGN_IN);

			HttpResult hResult = new HttpConnection().execPost(SIGN_IN_URL,
					jsonObject);

			if (TextUtils.equals("success", hResult.result)) {
				protocol.mResult = TextUtils.equals(SignInResultProtocol.RESULT_SIGN_IN_SUCC, 
						hResult.jsonObject.getString("code"));
				
				// Reward fields are read only on success. A success reply missing "monthVip" or
				// any amount throws, leaving mResult true while the method returns false.
				if(protocol.mResult){
					protocol.mRes_gainCandy = hResult.jsonObject.getInt(SignInResultProtocol.KEY_GAIN_CANDY);
					protocol.mRes_candy = hResult.jsonObject.getInt(SignInResultProtocol.KEY_CANDY);
					protocol.mRes_gainDiamond = hResult.jsonObject.getInt(SignInResultProtocol.KEY_GAIN_DIAMOND);
					protocol.mRes_diamond = hResult.jsonObject.getInt(SignInResultProtocol.KEY_DIAMOND);
					
					JSONObject monthVipObj = hResult.jsonObject.getJSONObject(SignInResultProtocol.KEY_MONTH_VIP);
					protocol.mRes_vipGainCandy = monthVipObj.getInt(SignInResultProtocol.KEY_GAIN_CANDY);
					protocol.mRes_vipGainDiamond = monthVipObj.getInt(SignInResultProtocol.KEY_GAIN_DIAMOND);
				}

				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return result;
	}
	
	/**
	 * The reply must hold "own" and "match" objects, each with isSignIn, times, allTimes and a
	 * table array.
	 */
	static boolean getSignInInfo(SignInInfoProtocol protocol) {
		boolean result = false;

		try {
			JSONObject jsonObject = HttpManager.getInstance()
					.getDefaultHttpJSONObject();
			jsonObject.put("code", SignInInfoProtocol.ACTION_GET_SIGN_IN_INFO);
			jsonObject.put(SignInInfoProtocol.KEY_TABLE_LAST_MODIFY_TIME, protocol.mReq_tableLastModifyTime);

			HttpResult hResult = new HttpConnection().execPost(SIGN_IN_URL,
					jsonObject);

			if (TextUtils.equals("success", hResult.result)) {
				// The table arrays are read with getJSONArray even when the modify time is
				// unchanged, so a reply that omits them makes the whole call return false.
				protocol.mRes_tableLastModifyTime = hResult.jsonObject.getInt(SignInInfoProtocol.KEY_RES_TABLE_LAST_MODIFY_TIME);
				
				JSONObject ownObj = hResult.jsonObject
						.getJSONObject(SignInInfoProtocol.KEY_OWN);
				JSONObject matchObj = hResult.jsonObject
						.getJSONObject(SignInInfoProtocol.KEY_MATCH);

				// Any value other than exactly "yes" counts as not signed in.
				protocol.mRes_ownIsSign = TextUtils.equals("yes",
						ownObj.getString(SignInInfoProtocol.KEY_IS_SIGN_IN));
				protocol.mRes_ownTimes = ownObj.getInt(SignInInfoProtocol.KEY_TIMES);
				protocol.mRes_ownAllTimes = ownObj.getInt(SignInInfoProtocol.KEY_ALL_TIMES);
				protocol.mRes_ownArr = ownObj.getJSONArray(SignInInfoProtocol.KEY_TABLE);

				protocol.mRes_matchIsSign = TextUtils.equals("yes",
						matchObj.getString(SignInInfoProtocol.KEY_IS_SIGN_IN));
				protocol.mRes_matchTimes = matchObj.getInt(SignInInfoProtocol.KEY_TIMES);
				protocol.mRes_matchAllTimes = matchObj.getInt(SignInInfoProtocol.KEY_ALL_TIMES);
				protocol.mRes_matchArr = matchObj.getJSONArray(SignInInfoProtocol.KEY_TABLE);
				
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return result;
	}
}
