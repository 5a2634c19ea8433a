/*
 * Request and response holders, with their JSON field names, for each call
 * SpecialEventProtocolImpl makes. In each nested class, a request code and its keys come first,
 * followed by the reply codes or keys. Fields prefixed mReq_ are sent, and mRes_ fields (or
 * mResult) are filled from the reply into the same instance.
 */
package com.obvilor.service.specialevent;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialEventProtocol {
    /**
     * The mRes_ string fields are written only when the reply's hasActivity is "yes"; otherwise
     * they keep whatever the instance already held.
     */
    static class ActivityInfo {
        static final String CODE_GET_ACTIVITY_INFO = "getActivityInfo";
        static final String KEY_LAST_MODIFY_TIME = "lastModifyTime";

        static final String CODE_RETURN_ACTIVITY_INFO = "returnActivityInfo";
        /**
         * The request and the reply use the same lastModifyTime name.
         */
        static final String KEY_RES_LAST_MODIFY_TIME = "lastModifyTime";
        static final String KEY_HAS_ACTIVITY = "hasActivity";
        static final String KEY_NAME = "name";
        static final String KEY_TITLE = "title";
        static final String KEY_ACTIVITY_URL = "activityUrl";
        static final String KEY_ICON_URL = "iconUrl";
        static final String KEY_SHARE_ICON_URL = "shareIconUrl";

        public int mReq_lastModifyTime;

        public boolean mHasActivity = false;
        public String mRes_activityName;
        public String mRes_activityTitle;
        public String mRes_activityUrl;
        public String mRes_iconUrl;
        public String mRes_shareIconUrl;
        public int mRes_lastModifyTime;
    }

    /**
     * mRes_activityArr holds the reply's array as it arrives; the key constants below match the
     * field names each element carries.
     */
    static class ActivityConfig {
        static final String CODE_GET_ACTIVITY_CONFIG = "getActivityConfig";
        static final String KEY_LAST_MODIFY_TIME = "lastModifyTime";

        static final String CODE_RETURN_ACTIVITY_CONFIG = "returnActivityConfig";
        static final String KEY_RES_LAST_MODIFY_TIME = "lastModifyTime";
        static final String KEY_ACTIVITY_LIST = "activityList";

        static final String KEY_HAS_STARTED = "hasStarted";
        static final String KEY_ID = "id";
        static final String KEY_TAG = "tag";
        static final String KEY_TYPE = "type";
        static final String KEY_ACTIVITY_IMAGE = "activityImage";
        /**
         * An element's image URL is host followed directly by name.
         */
        static final String KEY_HOST = "host";
        static final String KEY_NAME = "name";
        static final String KEY_TO_VIEW = "toView";
        static final String KEY_EXTRA_INFO = "extraInfo";

        public int mReq_lastModifyTime;

        public int mRes_lastModifyTime;
        public JSONArray mRes_activityArr;
    }

    /**
     * mResult is true only when the reply code is getShareRewardSucc, and the candy and diamond
     * values are read only in that case. Any other code, the fail code included, leaves mResult
     * false.
     */
    static class ShareReward {
        static final String CODE_GET_SHARE_REWARD = "getShareReward";

        static final String CODE_GET_SHARE_REWARD_SUCC = "getShareRewardSucc";
        static final String CODE_GET_SHARE_REWARD_FAIL = "getShareRewardFail";
        static final String CANDY = "candy";
        static final String DIAMOND = "diamond";

        public boolean mResult;
        public int mRes_candy;
        public int mRes_diamond;
    }

    /**
     * AddPv and AddUv have the same shape, send an activity id, and differ only in their codes.
     */
    static class AddPv {
        static final String CODE_ADD_PV = "addPv";
        static final String KEY_ACTIVITY_ID = "activityId";

        static final String CODE_ADD_PV_SUCC = "addPvSucc";

        public String mReq_activityId;
        public boolean mResult;
    }

    static class AddUv {
        static final String CODE_ADD_UV = "addUv";
        static final String KEY_ACTIVITY_ID = "activityId";

        static final String CODE_ADD_UV_SUCC = "addUvSucc";

        public String mReq_activityId;
        public boolean mResult;
    }

    /**
     * The reply has an own object and a match object, each holding isSignIn, times and a table
     * array. Own fills the mRes_me fields and match fills the mRes_spouse fields.
     */
    public static class ProGetSignInfo {
        //发送
        static final String CODE_GET_SIGN_IN_INFO = "getActivitySignInInfo";
        static final String KEY_TABLE_LAST_MODIFY_TIME = "tableLastModifyTime";

        //接受
        static final String CODE_RETURN_SIGN_IN_INFO = "returnActivitySignInInfo";
        static final String KEY_RES_TABLE_LAST_MODIFY_TIME = "tableLastModifyTime";
        static final String KEY_OWN = "own";
        static final String KEY_MATCH = "match";
        static final String KEY_IS_SIGN_IN = "isSignIn";
        static final String KEY_TIMES = "times";
        static final String KEY_TABLE = "table";
        /**
         * Keys of each table element read by FestivalUtils.convertSignArrToStructs, where iconUrl
         * is required and the other two are optional.
         */
        static final String KEY_ICON_URL = "iconUrl";
        static final String KEY_IMAGE_URL = "imageUrl";
        static final String KEY_CONTENT = "content";

        public int mReq_lastTime;

        public int mRes_lastTime;
        public boolean mRes_meIsSign;
        public int mRes_meSignTimes;
        public JSONArray mRes_meList;
        public boolean mRes_spouseIsSign;
        public int mRes_spouseSignTimes;
        public JSONArray mRes_spouseList;
        public JSONObject mRes_extraInfo;
        /**
         * S_RES_extra is the reply key for mRes_extraInfo, and the names after it are keys inside
         * that object.
         */
        public static final String S_RES_extra = "extraInfo";
        public static final String S_RES_extra_bgUrl = "backgroundUrl";
        public static final String S_RES_extra_focusBgColor = "focusBgColor";
        public static final String S_RES_extra_unFocusBgColor = "unFocusBgColor";
        public static final String S_RES_extra_textColor = "textColor";
    }

    /**
     * Only the code is sent. On success, the reply carries the gained candy and diamond, plus
     * candy and diamond under separate keys.
     */
    static class SignIn {
        static final String CODE_SIGN_IN = "activitySignIn";

        static final String CODE_SIGN_IN_SUCC = "activitySignInSucc";

        static final String GAIN_CANDY = "gainCandy";
        static final String GAIN_DIAMOND = "gainDiamond";
        static final String CANDY = "candy";
        static final String DIAMOND = "diamond";

        public boolean mResult;

        public int mRes_gainCandy;
        public int mRes_gainDiamond;
        public int mRes_candy;
        public int mRes_diamond;
    }
}
