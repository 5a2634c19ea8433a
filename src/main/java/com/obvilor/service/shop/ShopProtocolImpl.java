/*
 * Performs the mall account calls as HTTPS POSTs to one endpoint, where the "code" field chooses
 * the action. Each call starts from HttpManager's default JSON body, fills in the request fields
 * from the protocol object, and on a "success" result copies the reply into that object. Both
 * methods return false on any exception instead of throwing.
 */
package com.obvilor.service.shop;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.HttpsConnection;

import org.json.JSONObject;

public class ShopProtocolImpl {

    private static final String HTTPS_URL =  HttpManager.HTTPS_SERVER + "mallAccountHandler";


    /**
     * Returns true only when the HTTP result is "success" and the reply code is returnMallAccount;
     * otherwise the account fields keep their previous values.
     */
    static boolean fetchMallAccount(ShopProtocol.MallAccount account) {
        boolean ret;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put("code", ShopProtocol.MallAccount.QUERY_ACTION);

            HttpsConnection connection = new HttpsConnection();
            HttpResult result = connection.execPost(HTTPS_URL, jsonObject);

            if (result.result.equals("success")) {
                String strCode = (String) result.jsonObject.get("code");
                if (strCode.equals(ShopProtocol.MallAccount.RESULT_ACTION)) {
                    // Candy and diamond must arrive as JSON strings; any other type fails the
                    // cast, and the catch turns that into a false return.
                    account.mRes_candy = (String) result.jsonObject.get(ShopProtocol.MallAccount.CANDY_KEY);
                    account.mRes_diamond = (String) result.jsonObject.get(ShopProtocol.MallAccount.DIAMOND_KEY);
                    JSONObject vipJsonObject = result.jsonObject.getJSONObject(ShopProtocol.MallAccount.MONTH_VIP_KEY);
                    // The VIP flags are true only for the exact string "yes"; values such as "Yes"
                    // or "true" read as false.
                    account.mRes_isMonthVip = TextUtils.equals("yes", vipJsonObject.getString(ShopProtocol.MallAccount.HAS_VIP_KEY));
                    account.mRes_hasVipAward = TextUtils.equals("yes", vipJsonObject.getString(ShopProtocol.MallAccount.HAS_AWARD_KEY));
                    account.mRes_remainVipDays = vipJsonObject.getInt(ShopProtocol.MallAccount.REMAINING_DAYS_KEY);
                    ret = true;
                } else {
                    ret = false;
                }
            } else {
                ret = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
            ret = false;
        }
        return ret;
    }

    /**
     * Returns true whenever the HTTP result is "success" and all reply fields parse, even when the
     * server refused the exchange; mResult carries the server's outcome. For example, the code
     * "transferFail" with valid numbers gives true with mResult false.
     */
    static boolean transferDiamondToCandy(ShopProtocol.TransferDiamond protocol) {
        boolean ret = false;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put("code", ShopProtocol.TransferDiamond.ACTION_NAME);
            // Sends the diamond count as the string the caller set.
            jsonObject.put(ShopProtocol.TransferDiamond.DIAMOND_KEY, protocol.mReq_diamondNum);
            HttpsConnection connection = new HttpsConnection();
            HttpResult result = connection.execPost(HTTPS_URL, jsonObject);

            if (result.result.equals("success")) {
                protocol.mResult = TextUtils.equals(result.jsonObject.getString("code"), ShopProtocol.TransferDiamond.SUCCESS_CODE);
                protocol.mRes_gainCandy = result.jsonObject.getInt(ShopProtocol.TransferDiamond.GAIN_CANDY_KEY);
                protocol.mRes_candy = result.jsonObject.getInt(ShopProtocol.TransferDiamond.CANDY_KEY);
                protocol.mRes_diamond = result.jsonObject.getInt(ShopProtocol.TransferDiamond.DIAMOND_REQ_KEY);
                ret = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogConfig.Assert(false);
            ret = false;
        }
        return ret;
    }

}
