/*
 * Makes the special-event HTTP calls in a blocking way. Each method builds the default request
 * JSON, adds a code and any mReq_ values, posts the request and copies reply fields back into the
 * holder it was given. Activity calls use ACTIVITY_URL and sign-in calls use SIGN_IN_URL, both
 * derived from HttpManager.HTTP_SERVER. The boolean return only means the exchange and parsing
 * completed; whether the server accepted the action is in the holder's mResult or mHasActivity. A
 * parse failure part way through leaves the holder fields written before it in place.
 */
package com.obvilor.service.specialevent;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.service.ProtocolConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialEventProtocolImpl {

    //获取广告活动信息
    private static final String ACTIVITY_URL;
    /**
     * Both endpoints are computed once, when the class loads.
     */
    private static final String SIGN_IN_URL;
    static {
        ACTIVITY_URL = HttpManager.HTTP_SERVER + "activityHandler";
        SIGN_IN_URL = HttpManager.HTTP_SERVER + "activitySignInHandler";
    }

    /**
     * Returns false on a non-success transport result or on any error while parsing the reply.
     */
    static boolean requestActivityInfo(SpecialEventProtocol.ActivityInfo activityInfo) {
        boolean bret = false;

        JSONObject sendObject = null;
        try {
            sendObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            sendObject.put("code", SpecialEventProtocol.ActivityInfo.CODE_GET_ACTIVITY_INFO);
            sendObject.put(SpecialEventProtocol.ActivityInfo.KEY_LAST_MODIFY_TIME, activityInfo.mReq_lastModifyTime);

            HttpConnection connection = new HttpConnection();
            HttpResult retObj = connection.execPost(ACTIVITY_URL, sendObject);

            // Only the literal result "success" continues; anything else returns false before the
            // holder is touched.
            if (!TextUtils.equals(retObj.result, "success")) {
                return bret;
            }
            // mHasActivity is written before the detail fields, so a reply missing one of them
            // returns false yet leaves mHasActivity true and the earlier details set.
            activityInfo.mHasActivity = TextUtils.equals("yes", retObj.jsonObject.getString(SpecialEventProtocol.ActivityInfo.KEY_HAS_ACTIVITY));
            if (activityInfo.mHasActivity) {
                activityInfo.mRes_activityName = retObj.jsonObject.getString(SpecialEventProtocol.ActivityInfo.KEY_NAME);
                activityInfo.mRes_activityTitle = retObj.jsonObject.getString(SpecialEventProtocol.ActivityInfo.KEY_TITLE);
                activityInfo.mRes_activityUrl = retObj.jsonObject.getString(SpecialEventProtocol.ActivityInfo.KEY_ACTIVITY_URL);
                activityInfo.mRes_iconUrl = retObj.jsonObject.getString(SpecialEventProtocol.ActivityInfo.KEY_ICON_URL);
                activityInfo.mRes_shareIconUrl = retObj.jsonObject.getString(SpecialEventProtocol.ActivityInfo.KEY_SHARE_ICON_URL);
            }
            // Read whether or not there is an activity, so the caller gets a new modify time even
            // when hasActivity is not "yes".
            activityInfo.mRes_lastModifyTime = retObj.jsonObject.getInt(SpecialEventProtocol.ActivityInfo.KEY_RES_LAST_MODIFY_TIME);
            bret = true;

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return bret;
    }

    /**
     * Posts to the same endpoint as requestActivityInfo; the code field is what tells the two
     * requests apart.
     */
    static boolean requestActivityConfig(SpecialEventProtocol.ActivityConfig activityConfig) {
        boolean bret = false;

        JSONObject sendObject;
        try {
            sendObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            sendObject.put("code", SpecialEventProtocol.ActivityConfig.CODE_GET_ACTIVITY_CONFIG);
            sendObject.put(SpecialEventProtocol.ActivityConfig.KEY_LAST_MODIFY_TIME, activityConfig.mReq_lastModifyTime);

            HttpConnection connection = new HttpConnection();
            HttpResult retObj = connection.execPost(ACTIVITY_URL, sendObject);

            if (!TextUtils.equals(retObj.result, "success")) {
                return bret;
            }
            activityConfig.mRes_lastModifyTime = retObj.jsonObject.getInt(SpecialEventProtocol.ActivityConfig.KEY_RES_LAST_MODIFY_TIME);
            // The array is passed through without looking at its elements, so bad elements surface
            // only when it is parsed later.
            activityConfig.mRes_activityArr = retObj.jsonObject.getJSONArray(SpecialEventProtocol.ActivityConfig.KEY_ACTIVITY_LIST);
            bret = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return bret;
    }

    /**
     * Sends only the code, with no activity id.
     */
    static boolean requestShareReward(SpecialEventProtocol.ShareReward shareReward) {
        boolean bret = false;
        JSONObject sendObject = null;
        try {
            sendObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            sendObject.put("code", SpecialEventProtocol.ShareReward.CODE_GET_SHARE_REWARD);

            HttpConnection connection = new HttpConnection();
            HttpResult retObj = connection.execPost(ACTIVITY_URL, sendObject);

            if (!TextUtils.equals(retObj.result, "success")) {
                return bret;
            }
            // The outcome comes from the reply's code field; e.g. code getShareRewardFail gives
            // mResult false, and the method still returns true.
            shareReward.mResult = TextUtils.equals(SpecialEventProtocol.ShareReward.CODE_GET_SHARE_REWARD_SUCC,
                    retObj.jsonObject.getString("code"));
            if (shareReward.mResult) {
                shareReward.mRes_candy = retObj.jsonObject.getInt(SpecialEventProtocol.ShareReward.CANDY);
                shareReward.mRes_diamond = retObj.jsonObject.getInt(SpecialEventProtocol.ShareReward.DIAMOND);
            }
            bret = true;

        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return bret;
    }

    /**
     * mResult is true only for reply code addPvSucc, and no other reply field is read.
     */
    static boolean requestAddPv(SpecialEventProtocol.AddPv addPv) {
        boolean bret = false;
        JSONObject sendObject = null;
        try {
            sendObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            sendObject.put("code", SpecialEventProtocol.AddPv.CODE_ADD_PV);
            sendObject.put(SpecialEventProtocol.AddPv.KEY_ACTIVITY_ID, addPv.mReq_activityId);

            HttpConnection connection = new HttpConnection();
            HttpResult retObj = connection.execPost(ACTIVITY_URL, sendObject);

            if (!TextUtils.equals(retObj.result, "success")) {
                return bret;
            }
            addPv.mResult = TextUtils.equals(SpecialEventProtocol.AddPv.CODE_ADD_PV_SUCC,
                retObj.jsonObject.getString("code"));
            bret = true;

        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return bret;
    }

    /**
     * Same flow as requestAddPv, with mResult true only for reply code addUvSucc.
     */
    static boolean requestAddUv(SpecialEventProtocol.AddUv addUv) {
        boolean bret = false;
        JSONObject sendObject = null;
        try {
            sendObject = HttpManager.getInstance().getDefaultHttpJSONObject();

            sendObject.put("code", SpecialEventProtocol.AddUv.CODE_ADD_UV);
            sendObject.put(SpecialEventProtocol.AddUv.KEY_ACTIVITY_ID, addUv.mReq_activityId);

            HttpConnection connection = new HttpConnection();
            HttpResult retObj = connection.execPost(ACTIVITY_URL, sendObject);

            if (!TextUtils.equals(retObj.result, "success")) {
                return bret;
            }
            addUv.mResult = TextUtils.equals(SpecialEventProtocol.AddUv.CODE_ADD_UV_SUCC,
                retObj.jsonObject.getString("code"));
            bret = true;

        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return bret;
    }

    //活动签到
    static boolean requestSignInInfo(SpecialEventProtocol.ProGetSignInfo info) {
        boolean bret = false;
        JSONObject sendObj = null;

        try {
            sendObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            sendObj.put("code", SpecialEventProtocol.ProGetSignInfo.CODE_GET_SIGN_IN_INFO);
            sendObj.put(SpecialEventProtocol.ProGetSignInfo.KEY_TABLE_LAST_MODIFY_TIME, info.mReq_lastTime);

            HttpConnection connection = new HttpConnection();
            HttpResult retObj = connection.execPost(SIGN_IN_URL, sendObj);

            // Failure is judged by ProtocolConstant.isHttpReqFail here, instead of the literal
            // "success" check the activity calls use.
            if (ProtocolConstant.isHttpReqFail(retObj)) {
                return bret;
            }
            JSONObject responseObj = retObj.jsonObject;

            // Every field read below is required; a missing key throws and returns false, with the
            // fields read before it already set on info.
            info.mRes_lastTime = responseObj.getInt(SpecialEventProtocol.ProGetSignInfo.KEY_RES_TABLE_LAST_MODIFY_TIME);
            JSONObject own = responseObj.getJSONObject(SpecialEventProtocol.ProGetSignInfo.KEY_OWN);
            info.mRes_meIsSign = TextUtils.equals("yes", own.getString(SpecialEventProtocol.ProGetSignInfo.KEY_IS_SIGN_IN));
            info.mRes_meSignTimes = own.getInt(SpecialEventProtocol.ProGetSignInfo.KEY_TIMES);
            info.mRes_meList = own.getJSONArray(SpecialEventProtocol.ProGetSignInfo.KEY_TABLE);
            // The match object fills the spouse fields, in the same way own fills the me fields.
            JSONObject match = responseObj.getJSONObject(SpecialEventProtocol.ProGetSignInfo.KEY_MATCH);
            info.mRes_spouseIsSign = TextUtils.equals("yes", match.getString(SpecialEventProtocol.ProGetSignInfo.KEY_IS_SIGN_IN));
            info.mRes_spouseSignTimes = match.getInt(SpecialEventProtocol.ProGetSignInfo.KEY_TIMES);
            info.mRes_spouseList = match.getJSONArray(SpecialEventProtocol.ProGetSignInfo.KEY_TABLE);

            // The extraInfo object is stored whole, and its inner keys are not checked here.
            info.mRes_extraInfo = responseObj.getJSONObject(SpecialEventProtocol.ProGetSignInfo.S_RES_extra);

            bret = true;
        } catch (Exception e) {
            // Failures are only printed, with no LogConfig.Assert call as in the activity
            // requests.
            e.printStackTrace();
        }
        return bret;
    }

    static boolean requestSignIn(SpecialEventProtocol.SignIn signIn) {
        boolean bret = false;
        JSONObject sendObj = null;

        try {
            sendObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            // Only the code is added to the default fields; nothing from the holder is sent.
            sendObj.put("code", SpecialEventProtocol.SignIn.CODE_SIGN_IN);

            HttpConnection connection = new HttpConnection();
            HttpResult retObj = connection.execPost(SIGN_IN_URL, sendObj);

            if (ProtocolConstant.isHttpReqFail(retObj)) {
                return bret;
            }
            JSONObject responseObj = retObj.jsonObject;

            // On success, all four counters are required; e.g. a reply with code
            // activitySignInSucc but no gainDiamond leaves mResult true and mRes_gainCandy set,
            // yet returns false.
            signIn.mResult = TextUtils.equals(SpecialEventProtocol.SignIn.CODE_SIGN_IN_SUCC, responseObj.getString("code"));
            if (signIn.mResult) {
                signIn.mRes_gainCandy = responseObj.getInt(SpecialEventProtocol.SignIn.GAIN_CANDY);
                signIn.mRes_gainDiamond = responseObj.getInt(SpecialEventProtocol.SignIn.GAIN_DIAMOND);
                signIn.mRes_candy = responseObj.getInt(SpecialEventProtocol.SignIn.CANDY);
                signIn.mRes_diamond = responseObj.getInt(SpecialEventProtocol.SignIn.DIAMOND);
            }

            bret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bret;
    }
}
