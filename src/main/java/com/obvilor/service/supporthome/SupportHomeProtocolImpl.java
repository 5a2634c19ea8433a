/*
 * Makes blocking HTTP calls to the promotion endpoint. Each method starts from HttpManager's
 * default request object, sets "code" to its action and posts it with a new HttpConnection. When
 * the transport result is "success", it parses the reply into the holder passed in and reports
 * with its boolean whether that step completed. getInviteState also requires the expected reply
 * code. exchangeInvite returns true for any received reply and reports the server's verdict in
 * mResult.
 */
package com.obvilor.service.supporthome;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportHomeProtocolImpl {
	
	/**
	 * Both calls post to this endpoint; the "code" field in the body selects the action.
	 */
	private static final String PROMOTION_URL =  HttpManager.HTTP_SERVER + "promotionHandler";

	/**
	 * Returns true only when the transport succeeded, the reply code equals INVITE_STATE_RETURN
	 * and all three fields parsed. A missing key throws before ret is set, so the holder can be
	 * partly filled while false is returned.
	 */
	static boolean getInviteState(SupportHomeProtocol.InviteStateProtocol inviteStateProtocol) {
		boolean ret = false;
	
		try {
			// 1. 构造请求包
			JSONObject requestJsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
			requestJsonObj.put("code", SupportHomeProtocol.InviteStateProtocol.ACTION_GET_INVITE_STATE);
	
			// 2. 发送请求包
			HttpConnection connection = new HttpConnection();
			HttpResult httpResult = connection.execPost(PROMOTION_URL, requestJsonObj);
			if( httpResult.result.equals("success") ) {
				// 3. 校验返回值
				if( httpResult.jsonObject.getString("code").equals(SupportHomeProtocol.InviteStateProtocol.INVITE_STATE_RETURN) ) {
					inviteStateProtocol.mRes_isExchanged = httpResult.jsonObject.getString("isExchanged");

					inviteStateProtocol.mRes_inviteNum = httpResult.jsonObject.getInt("inviteNum");
					inviteStateProtocol.mRes_inviteMoney = httpResult.jsonObject.getInt("inviteMoney");

					ret = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}		
		
		return ret;
	}

	/**
	 * A received reply returns true even when the server rejected the code. For example, a reply
	 * code of "exchangeInviteFail" gives ret true and mResult false, and the counts keep their
	 * defaults of 0.
	 */
	static boolean exchangeInvite(SupportHomeProtocol.ExchangeInviteProtocol exchangeInviteProtocol) {
		boolean ret = false;

		try {
			// 1. 构造请求包
			JSONObject requestJsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
			requestJsonObj.put("code", SupportHomeProtocol.ExchangeInviteProtocol.ACTION_EXCHANGE_INVITE);
			requestJsonObj.put("inviteCode", exchangeInviteProtocol.mReq_inviteCode);

			// 2. 发送请求包
			HttpConnection connection = new HttpConnection();
			HttpResult httpResult = connection.execPost(PROMOTION_URL, requestJsonObj);
			if( httpResult.result.equals("success") ) {
				// Any code other than EXCHANGE_INVITE_SUCC, including EXCHANGE_INVITE_FAIL, counts
				// as a rejection.
				exchangeInviteProtocol.mResult = httpResult.jsonObject.getString("code").equals(SupportHomeProtocol.ExchangeInviteProtocol.EXCHANGE_INVITE_SUCC);
				if( exchangeInviteProtocol.mResult ) {
					exchangeInviteProtocol.mRes_inviteNum = httpResult.jsonObject.getInt("inviteNum");
					exchangeInviteProtocol.mRes_inviteMoney = httpResult.jsonObject.getInt("inviteMoney");
					
					// Reward fields are read with getInt, so a success reply lacking any of them
					// throws and false is returned, even though mResult is already true.
					exchangeInviteProtocol.mRes_gainCandy = httpResult.jsonObject.getInt(SupportHomeProtocol.ExchangeInviteProtocol.GAIN_CANDY_KEY);	
					exchangeInviteProtocol.mRes_candy = httpResult.jsonObject.getInt(SupportHomeProtocol.ExchangeInviteProtocol.CANDY_KEY);
					exchangeInviteProtocol.mRes_gainDiamond = httpResult.jsonObject.getInt(SupportHomeProtocol.ExchangeInviteProtocol.GAIN_DIAMOND_KEY);	
					exchangeInviteProtocol.mRes_diamond = httpResult.jsonObject.getInt(SupportHomeProtocol.ExchangeInviteProtocol.DIAMOND_KEY);	
				}
				
				ret = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		
		return ret;		
	}
	
}
