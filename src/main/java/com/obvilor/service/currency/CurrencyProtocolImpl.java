/*
 * Turns the protocol holder objects into HTTP POSTs to one account handler endpoint and copies the
 * parsed reply back into the same holder. Every method starts from the manager's default JSON
 * object, adds a request code and any parameter, posts, and reads fields only when the transport
 * result is "success". The boolean return means the exchange and parsing finished; the server's
 * own verdict sits in the holder's result or status field. Any exception is printed, passed to
 * LogConfig.Assert(false) and reported as false.
 */
package com.obvilor.service.currency;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.HttpsConnection;

import org.json.JSONObject;

public class CurrencyProtocolImpl {
	/**
	 * Plain HTTP address, used only for the recharge-flag query; order and charge calls use the
	 * HTTPS address with the same path.
	 */
	private static final String httpUrl  = HttpManager.HTTP_SERVER + "mallAccountHandler";
	private static final String httpsUrl = HttpManager.HTTPS_SERVER + "mallAccountHandler";
	
	/**
	 * Returns true once both flags are parsed; if the reply lacks either field, getString throws
	 * and the method returns false, though mHasRecharge may already have been set.
	 */
	static boolean queryHasCharge(CurrencyProtocol.HasChargeQuery req) {
		boolean ret = false;
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put(CurrencyProtocol.HasChargeQuery.C_CODE, CurrencyProtocol.HasChargeQuery.C_REQUEST);
			HttpResult httpResult = new HttpConnection().execPost(httpUrl, jsonObject);
			// Any transport result other than "success" skips parsing and leaves ret false, so
			// callers keep their cached state.
			if(TextUtils.equals("success", httpResult.result)) {
				String str = httpResult.jsonObject.getString(CurrencyProtocol.HasChargeQuery.S_RESPOND_hasCharge);
				req.mHasRecharge = TextUtils.equals(CurrencyProtocol.HasChargeQuery.S_RESPOND_hasCharge_yes, str);
				req.mHasActivity = TextUtils.equals(CurrencyProtocol.HasChargeQuery.S_RESPOND_hasCharge_yes, httpResult.jsonObject.getString(CurrencyProtocol.HasChargeQuery.S_RESPOND_hasActivity));
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return ret;
	}
	
	/**
	 * Returns true whenever a reply was parsed, even when the server refused the order; callers
	 * must also check mResult. A reply code of placeAlipayOrderFail gives true with mResult false
	 * and the three strings left null.
	 */
	static boolean placeAlipayOrder(CurrencyProtocol.AlipayOrderRequest req) {
		boolean ret = false;
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", CurrencyProtocol.AlipayOrderRequest.C_REQ_CODE);
			jsonObject.put(CurrencyProtocol.AlipayOrderRequest.C_REQ_price, req.mReq_price);
			HttpResult httpResult = new HttpsConnection().execPost(httpsUrl, jsonObject);
			if(TextUtils.equals("success", httpResult.result)) {
				String str = httpResult.jsonObject.getString("code");
				req.mResult = TextUtils.equals(CurrencyProtocol.AlipayOrderRequest.S_RES_CODE_succ, str);
				
				if(req.mResult) {
					req.mRes_outTradeNo = httpResult.jsonObject.getString(CurrencyProtocol.AlipayOrderRequest.S_RES_outTradeNo);
					req.mRes_orderInfo  = httpResult.jsonObject.getString(CurrencyProtocol.AlipayOrderRequest.S_RES_orderInfo);
					req.mRes_payInfo    = httpResult.jsonObject.getString(CurrencyProtocol.AlipayOrderRequest.S_RES_payInfo);
				}

				// Reached only when every getString above succeeded; a success code with a missing
				// field throws first, so this stays false.
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return ret;
	}
	
	/**
	 * Maps the reply code to mRes_status; for example, a reply with code checkChargeSucc, candy 5
	 * and diamond 3 gives status 0, candy 5, diamond 3 and returns true. A reply with
	 * checkChargeFail gives status 1, and any other code, including checkChargeException, gives 2.
	 */
	static boolean checkAlipayCharge(CurrencyProtocol.AlipayChargeQuery req) {
		boolean ret = false;
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put(CurrencyProtocol.AlipayChargeQuery.C_CODE, CurrencyProtocol.AlipayChargeQuery.C_REQUEST);
			jsonObject.put(CurrencyProtocol.AlipayChargeQuery.C_outTradeNo, req.mReq_orderId);
			HttpResult httpResult = new HttpsConnection().execPost(httpsUrl, jsonObject);
			if(TextUtils.equals("success", httpResult.result)) {
				String code = httpResult.jsonObject.getString(CurrencyProtocol.AlipayChargeQuery.S_CODE);
				// A success code with a missing or non-integer candy or diamond field makes getInt
				// throw, so the whole call reports false instead of a partial success.
				if (TextUtils.equals(CurrencyProtocol.AlipayChargeQuery.S_RESPOND_succ, code)) {
					req.mRes_status = 0;
					req.mRes_candy = httpResult.jsonObject.getInt(CurrencyProtocol.AlipayChargeQuery.S_candy);
					req.mRes_diamond = httpResult.jsonObject.getInt(CurrencyProtocol.AlipayChargeQuery.S_diamond);
				} else if (TextUtils.equals(CurrencyProtocol.AlipayChargeQuery.S_RESPOND_fail, code)) {
					req.mRes_status = 1;
				} else {
					req.mRes_status = 2;
				}
				
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return ret;
	}
	
	
	/**
	 * Same flow as placeAlipayOrder: true means a parsed reply and mResult carries the server's
	 * verdict. The five payment strings are read only on the success code, and all of them must be
	 * present or the call returns false.
	 */
	static boolean placeWeixinOrder(CurrencyProtocol.WeixinOrderRequest req) {
		boolean ret = false;
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put(CurrencyProtocol.WeixinOrderRequest.C_COCE, CurrencyProtocol.WeixinOrderRequest.C_REQUEST);
			jsonObject.put(CurrencyProtocol.WeixinOrderRequest.C_REQUEST_rmb, req.mRechargeRMB);
			HttpResult httpResult = new HttpsConnection().execPost(httpsUrl, jsonObject);
			if(TextUtils.equals("success", httpResult.result)) {
				String code = httpResult.jsonObject.getString(CurrencyProtocol.WeixinOrderRequest.S_CODE);
				req.mResult = TextUtils.equals(CurrencyProtocol.WeixinOrderRequest.S_RESPOND_succ, code);
				if(req.mResult) {
					req.mRes_prepayId  = httpResult.jsonObject.getString(CurrencyProtocol.WeixinOrderRequest.S_RESPOND_prepayId);
					req.mRes_outTradeNo = httpResult.jsonObject.getString(CurrencyProtocol.WeixinOrderRequest.S_RESPOND_outTradeNo);
					req.mRes_nonceStr  = httpResult.jsonObject.getString(CurrencyProtocol.WeixinOrderRequest.S_RESPOND_nonceStr);
					req.mRes_timeStamp = httpResult.jsonObject.getString(CurrencyProtocol.WeixinOrderRequest.S_RESPOND_timeStamp);
					req.mRes_sign      = httpResult.jsonObject.getString(CurrencyProtocol.WeixinOrderRequest.S_RESPOND_sign);
				}
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return ret;
	}
		
	/**
	 * Unlike checkAlipayCharge, only the three known codes set a status; any other code still
	 * returns true with mRes_status unchanged, which is 0 on a freshly created query.
	 */
	static boolean checkWeixinCharge(CurrencyProtocol.WeixinChargeQuery req) {
		boolean ret = false;
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put(CurrencyProtocol.WeixinChargeQuery.C_CODE, CurrencyProtocol.WeixinChargeQuery.C_REQUEST);
			jsonObject.put(CurrencyProtocol.WeixinChargeQuery.C_REQUEST_outTradeNo, req.mReq_orderId);
			HttpResult httpResult = new HttpsConnection().execPost(httpsUrl, jsonObject);
			if(TextUtils.equals("success", httpResult.result)) {
				String code = httpResult.jsonObject.getString(CurrencyProtocol.WeixinChargeQuery.S_CODE);
				if (TextUtils.equals(CurrencyProtocol.WeixinChargeQuery.S_RESPOND_succ, code)) {
					req.mRes_status = 0;
					req.mRes_candy = httpResult.jsonObject.getInt(CurrencyProtocol.WeixinChargeQuery.S_RESPOND_candy);
					req.mRes_diamond = httpResult.jsonObject.getInt(CurrencyProtocol.WeixinChargeQuery.S_RESPOND_diamond);
				} else if (TextUtils.equals(CurrencyProtocol.WeixinChargeQuery.S_RESPOND_fail, code)) {
					req.mRes_status = 1;
				} else if (TextUtils.equals(CurrencyProtocol.WeixinChargeQuery.S_RESPOND_exception, code)) {
					req.mRes_status = 2;
				}			
				
				ret = true;
			}			
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return ret;
	}
}
