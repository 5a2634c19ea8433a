/*
 * Makes the gashapon network calls. Each method starts from HttpManager's default JSON request,
 * adds the request code and the caller's mReq_ fields from a GashaponProtocol params object, and
 * posts it to the gashaponHandler endpoint. When the transport result is "success", it copies the
 * reply fields back into the same params object. The list and page-view calls use plain HTTP,
 * while the two twist calls, whose replies carry costs and balances, use HTTPS.
 */
package com.obvilor.service.gashapon;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.HttpsConnection;

import org.json.JSONObject;

public class GashaponProtocolImpl {
    /**
     * Both endpoints append the same handler path to HttpManager's HTTP and HTTPS server bases.
     */
    private static final String serverUrl = HttpManager.HTTP_SERVER + "gashaponHandler";
    private static final String httpsServerUrl = HttpManager.HTTPS_SERVER + "gashaponHandler";
    // 获取扭蛋列表
    static boolean getEggList(GashaponProtocol.EggListParams params) {
        // True only when the transport reported "success" and both reply fields were read. Any
        // exception, including a JSONException for a missing field, is caught and logged and gives
        // false, and by then mRes_lastModifyTime may already be written.
        boolean ret = false;

        try {
            // 获取通用协议字段
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            // 获得个性化的参数
            jsonObject.put("code", GashaponProtocol.EggListParams.getEggListCode);
            jsonObject.put(GashaponProtocol.EggListParams.reqLastModifyTimeKey, params.mReq_lastModifyTime);

            HttpConnection httpConnection = new HttpConnection();
            HttpResult httpResult = httpResult = httpConnection.execPost(serverUrl, jsonObject);
            // Any other transport result leaves the reply fields untouched and returns false.
            if (TextUtils.equals(httpResult.result, "success")) {
                params.mRes_lastModifyTime = httpResult.jsonObject.getInt(GashaponProtocol.EggListParams.resLastModifyTimeKey);
                // The egg list is kept as the raw JSON array; no EggDataStruct objects are built
                // here.
                params.mRes_eggList = httpResult.jsonObject.getJSONArray(GashaponProtocol.EggListParams.eggListKey);
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return ret;
    }

    // 获取已扭蛋列表
    static boolean getTwistedList(GashaponProtocol.TwistedListParams params) {
        boolean ret = false;

        try {
            // 获取通用协议字段
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            // 获得个性化的参数
            jsonObject.put("code", GashaponProtocol.TwistedListParams.getTwistedListCode);
            // JSONObject.put with a null value removes the key, so a null mReq_awardDate means the
            // field is simply not sent.
            jsonObject.put(GashaponProtocol.TwistedListParams.coupleAwardDateKey, params.mReq_awardDate);

            HttpConnection httpConnection = new HttpConnection();
            HttpResult httpResult = httpResult = httpConnection.execPost(serverUrl, jsonObject);
            if (TextUtils.equals(httpResult.result, "success")) {
                // Both arrays are required. If ownEggList is missing, mRes_awardArr is already set
                // but the method still returns false.
                params.mRes_awardArr = httpResult.jsonObject.getJSONArray(GashaponProtocol.TwistedListParams.coupleAwardListKey);
                params.mRes_twistEggIdList = httpResult.jsonObject.getJSONArray(GashaponProtocol.TwistedListParams.ownEggListKey);
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return ret;
    }

    // 扭一个蛋
    static boolean twistEgg(GashaponProtocol.TwistEggParams params) {
        boolean ret = false;

        try {
            // 获取通用协议字段
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            // 获得个性化的参数
            jsonObject.put("code", GashaponProtocol.TwistEggParams.twistEggCode);
            jsonObject.put(GashaponProtocol.TwistEggParams.eggIdKey, params.mReq_eggId);
            jsonObject.put(GashaponProtocol.TwistEggParams.typeKey, params.mReq_type);

            HttpsConnection httpsConnection = new HttpsConnection();
            HttpResult httpResult = httpResult = httpsConnection.execPost(httpsServerUrl, jsonObject);
            // Here true means a reply arrived and was parsed. Whether the twist itself succeeded
            // is in mResult, and on failure mRes_reason holds the server's reason.
            if (TextUtils.equals(httpResult.result, "success")) {
                // The reply's own code field, not the transport result, picks the branch. Any code
                // other than twistEggSucc counts as failure, and the reply must then carry a
                // reason field.
                params.mResult = TextUtils.equals(GashaponProtocol.TwistEggParams.twistEggSuccCode, httpResult.jsonObject.getString("code"));
                if (params.mResult) {
                    params.mRes_awardId = httpResult.jsonObject.getString(GashaponProtocol.TwistEggParams.awardIdKey);
                    // All four balance and cost fields must be present on success. A missing one
                    // throws, which leaves the fields read so far set and returns false.
                    params.mRes_candy = httpResult.jsonObject.getInt(GashaponProtocol.TwistEggParams.candyKey);
                    params.mRes_costCandy = httpResult.jsonObject.getInt(GashaponProtocol.TwistEggParams.costCandyKey);
                    params.mRes_diamond = httpResult.jsonObject.getInt(GashaponProtocol.TwistEggParams.diamondKey);
                    params.mRes_costDiamond = httpResult.jsonObject.getInt(GashaponProtocol.TwistEggParams.costDiamondKey);
                } else {
                    params.mRes_reason = httpResult.jsonObject.getString(GashaponProtocol.TwistEggParams.reasonKey);
                }
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return ret;
    }

    // 扭10个蛋
    static boolean twistEggTenTimes(GashaponProtocol.TwistEggTenTimesParams params) {
        boolean ret = false;

        try {
            // 获取通用协议字段
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            // 获得个性化的参数
            jsonObject.put("code", GashaponProtocol.TwistEggTenTimesParams.twistEggTenTimesCode);
            jsonObject.put(GashaponProtocol.TwistEggTenTimesParams.eggIdKey, params.mReq_eggId );
            jsonObject.put(GashaponProtocol.TwistEggTenTimesParams.typeKey, params.mReq_type);

            HttpsConnection httpsConnection = new HttpsConnection();
            HttpResult httpResult = httpResult = httpsConnection.execPost(httpsServerUrl, jsonObject);
            // Same contract as twistEgg: the return value reports the exchange, and mResult
            // reports the server's verdict.
            if (TextUtils.equals(httpResult.result, "success")) {
                params.mResult = TextUtils.equals(GashaponProtocol.TwistEggTenTimesParams.twistEggTenTimesSuccCode, httpResult.jsonObject.getString("code"));
                if (params.mResult) {
                    // The awards come back as one JSON array of ids, kept unparsed for the caller.
                    params.mRes_awardIdList = httpResult.jsonObject.getJSONArray(GashaponProtocol.TwistEggTenTimesParams.awardIdListKey);
                    params.mRes_candy = httpResult.jsonObject.getInt(GashaponProtocol.TwistEggTenTimesParams.candyKey);
                    params.mRes_costCandy = httpResult.jsonObject.getInt(GashaponProtocol.TwistEggTenTimesParams.costCandyKey);
                    params.mRes_diamond = httpResult.jsonObject.getInt(GashaponProtocol.TwistEggTenTimesParams.diamondKey);
                    params.mRes_costDiamond = httpResult.jsonObject.getInt(GashaponProtocol.TwistEggTenTimesParams.costDiamondKey);
                } else {
                    params.mRes_reason = httpResult.jsonObject.getString(GashaponProtocol.TwistEggTenTimesParams.reasonKey);
                }

                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return ret;
    }

    // 增加扭蛋PV统计
    static boolean addPv(GashaponProtocol.AddPvParams params) {
        boolean ret = false;

        try {
            // 获取通用协议字段
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            // 获得个性化的参数
            jsonObject.put("code", GashaponProtocol.AddPvParams.addPvCode);
            jsonObject.put(GashaponProtocol.AddPvParams.eggIdKey, params.mReq_eggId);

            HttpConnection httpConnection = new HttpConnection();
            // Page-view requests go over plain HTTP to serverUrl.
            HttpResult httpResult = httpResult = httpConnection.execPost(serverUrl, jsonObject);
            if (TextUtils.equals(httpResult.result, "success")) {
                // Only the reply code is checked; no other reply field is read.
                params.mResult = TextUtils.equals(GashaponProtocol.AddPvParams.addPvSuccCode, httpResult.jsonObject.getString("code"));
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return ret;
    }
}
