/*
 * Sends the three estate requests to one server handler and copies each reply into the protocol
 * object passed in. Each method starts from HttpManager's default request JSON, adds a "code" and
 * its request field, and posts it. On a "success" result it then reads the response keys. The
 * version and own-list calls go over plain HTTP, and the purchase goes over HTTPS. A method
 * returns true only if the post succeeded and every required key was read; caught exceptions are
 * reported with LogConfig.Assert(false).
 */
package com.obvilor.service.estate;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.debug.ResCheckUpdateDebug;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.HttpsConnection;

import org.json.JSONObject;

public class EstateProtocolImpl {
    /**
     * Both URLs end in the same handler path; only the base server and the connection class
     * differ.
     */
    private static final String HTTP_URL = HttpManager.HTTP_SERVER + "houseMallHandler";
    private static final String HTTPS_URL = HttpManager.HTTPS_SERVER + "houseMallHandler";

    static boolean fetchMallVersion(EstateProtocol.MallVersionProtocol protocol) {
        boolean result = false;

        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put("code", EstateProtocol.MallVersionProtocol.CODE_GET_MALL_VERSION);
            jsonObject.put(EstateProtocol.MallVersionProtocol.KEY_REQ_MALL_VERSION, protocol.mReq_localVersion);
            HttpConnection connection = new HttpConnection();
            HttpResult httpResult = connection.execPost(HTTP_URL, jsonObject);
            ResCheckUpdateDebug.log("estate 2 " + (httpResult != null && httpResult.result.equals("success")) + ", " + httpResult.reason);
            if (!isRequestFailed(httpResult)) {
                // Fields are assigned in order, so if a later key is missing, the recycle rate or
                // server version may already be set on the protocol even though false is returned.
                protocol.mRes_recycleRate = httpResult.jsonObject.getDouble(EstateProtocol.MallVersionProtocol.KEY_RECYCLE_RATE);
                protocol.mRes_serverVersion = httpResult.jsonObject.getString(EstateProtocol.MallVersionProtocol.KEY_RES_MALL_VERSION);
                protocol.mRes_list = httpResult.jsonObject.getJSONArray(EstateProtocol.MallVersionProtocol.KEY_LIST);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
            ResCheckUpdateDebug.log("estate 3 " + e.getMessage());
        }
        return result;
    }

    static boolean fetchOwnList(EstateProtocol.OwnListProtocol protocol) {
        boolean result = false;

        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put("code", EstateProtocol.OwnListProtocol.CODE_GET_OWN_LIST);
            jsonObject.put(EstateProtocol.OwnListProtocol.KEY_DATE, protocol.mReq_date);
            HttpConnection connection = new HttpConnection();
            HttpResult httpResult = connection.execPost(HTTP_URL, jsonObject);
            ResCheckUpdateDebug.log("estate 4 " + (httpResult != null && httpResult.result.equals("success")) + ", " + httpResult.reason);
            if (!isRequestFailed(httpResult)) {
                protocol.mRes_list = httpResult.jsonObject.getJSONArray(EstateProtocol.OwnListProtocol.KEY_LIST);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
            ResCheckUpdateDebug.log("estate 5 " + e.getMessage());
        }
        return result;
    }

    static boolean buyHouseItem(EstateProtocol.BuyProtocol protocol) {
        boolean result = false;

        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put("code", EstateProtocol.BuyProtocol.CODE_BUY_HOUSE_ITEM);
            jsonObject.put(EstateProtocol.BuyProtocol.KEY_BUY_LIST, protocol.mReq_buyList);
            HttpsConnection connection = new HttpsConnection();
            HttpResult httpResult = connection.execPost(HTTPS_URL, jsonObject);
            // Here, true means only that the request went through and its reply parsed; whether
            // the purchase was accepted is held in mResult.
            if (!isRequestFailed(httpResult)) {
                protocol.mResult = TextUtils.equals(httpResult.jsonObject.getString("code"),
                        EstateProtocol.BuyProtocol.CODE_BUY_SUCCESS);
                protocol.mRes_candy = httpResult.jsonObject.getInt(EstateProtocol.BuyProtocol.CURRENCY_CANDY);
                protocol.mRes_diamond = httpResult.jsonObject.getInt(EstateProtocol.BuyProtocol.CURRENCY_DIAMOND);
                // Cost and bought-item fields are read only for an accepted purchase, so after a
                // rejection they keep whatever values they had before.
                if (protocol.mResult) {
                    protocol.mRes_costCandy = httpResult.jsonObject.getInt(EstateProtocol.BuyProtocol.KEY_COST_CANDY);
                    protocol.mRes_costDiamond = httpResult.jsonObject.getInt(EstateProtocol.BuyProtocol.KEY_COST_DIAMOND);
                    protocol.mRes_buyList = httpResult.jsonObject.getJSONArray(EstateProtocol.BuyProtocol.KEY_SUCCEED_BUY_LIST);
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
     * TextUtils.equals treats a null result as not equal to "success", so a missing result string
     * counts as a failure.
     */
    private static boolean isRequestFailed(HttpResult httpResult) {
        return !TextUtils.equals(httpResult.result, "success");
    }
}
