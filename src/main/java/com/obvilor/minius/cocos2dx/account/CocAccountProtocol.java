/*
 * Holds the account-module protocol strings and the setBalance request sent to Cocos.
 * SetBalanceRequest adds a CONTENT object holding OPERATION, CANDY and DIAMOND to the common
 * SEQ_ID, LEVEL and MODULE fields.
 */
package com.obvilor.minius.cocos2dx.account;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONException;
import org.json.JSONObject;

public class CocAccountProtocol
{
    static final String OPERATION_SET_BALANCE = "setBalance";
    static final String OPERATION_RECHARGE = "recharge";


    static final String   REASON_MONEY_NOT_ENOUGH = "moneyNotEnough";   //钱不够

    static final String   CANDY_KEY        = "CANDY";
    static final String   DIAMOND_KEY      = "DIAMOND";
    static final String   CURRENCY_KEY = "CURRENCY";
    static final String CANDY_CURRENCY = "candy";
    static final String DIAMOND_CURRENCY = "diamond";

    /**
     * The _ALT constants hold the same strings as CURRENCY_KEY, CANDY_CURRENCY and
     * DIAMOND_CURRENCY; the message handler compares against the _ALT candy value.
     */
    static final String CURRENCY_KEY_ALT = "CURRENCY";
    static final String CANDY_CURRENCY_ALT = "candy";
    static final String DIAMOND_CURRENCY_ALT = "diamond";


    static class SetBalanceRequest extends Cocos2dxBaseClass
    {
        public int mReq_candy;
        public int mReq_diamond;

        @Override
        public JSONObject toJSONObject()
        {
            JSONObject baseJsonObj = getBaseJsonObj();
            JSONObject contentJsonObj =  new JSONObject();
            try{
                contentJsonObj.put(CommonProtocol.CommonKey.OPERATION.toString(), OPERATION_SET_BALANCE);
                // Balances are sent as strings, so 120 candy becomes "120".
                contentJsonObj.put(CANDY_KEY, String.valueOf(mReq_candy));
                contentJsonObj.put(DIAMOND_KEY, String.valueOf(mReq_diamond));
                baseJsonObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentJsonObj);
                return baseJsonObj;
            }catch(JSONException e)
            {
                e.printStackTrace();
            }catch (Exception ex)
            {
                ex.printStackTrace();
                LogConfig.Assert(false);
            }
            // Null is returned when building fails. If getBaseJsonObj returned null, the first put
            // on it throws, which is caught here too.
            return null;
        }

    }
}
