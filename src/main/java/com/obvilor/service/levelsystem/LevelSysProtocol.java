/*
 * Describes each request the level system sends to the server: the JSON keys and code strings,
 * plus mutable fields a caller fills before a LevelSysProtocolImpl call and reads after it. Fields
 * named mReq or mRequest are written into the request. Fields named mRes or mResult are set from
 * the reply once the transport reports success.
 */
package com.obvilor.service.levelsystem;

import java.util.List;

public class LevelSysProtocol {
    /**
     * Level query: sends lastModifyTime and gets back the level, title, current and maximum
     * experience, and a level-up flag. mResult_isLevelUp is true only when isLevelup equals "yes".
     */
    static class LevelInfoMessage {
        // request
        public static final String C_CODE						= "code";
        public static final String C_REQUEST_CODE				= "getLevelInfo";
        public static final String C_REQUEST_lastModifyTime	= "lastModifyTime";

        // response
        public static final String S_CODE						= "code";
        public static final String S_RESPOND_CODE				= "returnLevelInfo";
        public static final String S_RESPOND_lastModifyTime	= "lastModifyTime";
        public static final String S_RESPOND_LEVEL				= "level";
        public static final String S_RESPOND_HONOR_TITLE		= "title";
        public static final String S_RESPOND_CUR_EXP			= "currentExp";
        public static final String S_RESPOND_CUR_LEV_MAX_EXP	= "currentMaxExp";
        public static final String S_RESPOND_IS_LEVEL_UP		= "isLevelup";
        public static final String S_RESPOND_IS_LEVEL_UP_yes	= "yes";
        public static final String S_RESPOND_IS_LEVEL_UP_no	= "no";

        /**
         * Sent unchanged in the request; the reply's lastModifyTime arrives in
         * mRes_lastModifyTime.
         */
        public int 	 mReq_lastModifyTime;

        public int    mRes_lastModifyTime;
        public int    mResult_lev;
        public String mResult_honorTitle;
        public int    mResult_currExp;
        public int    mResult_currLevMaxExp;
        public boolean mResult_isLevelUp;
    }

    /**
     * Certification query with no request fields; fetchCertificationInfo also downloads the
     * returned groupPhotoUrl into the couple picture location.
     */
    static class CertificationInfoMessage {
        // request
        static final String requestCode					= "getCertificationInfo";

        // response
        static final String responseCode				= "returnCertificationInfo";
        static final String loveDeclarationKey			= "loveDeclaration";
        static final String togetherDateKey				= "togetherDate";
        static final String longestDistanceKey			= "longestDistance";
        static final String diaryNumberKey				= "diaryNumber";
        static final String albumNumberKey				= "albumNumber";
        static final String chatNumberKey				= "chatNumber";
        static final String groupPhotoUrlKey			= "groupPhotoUrl";

        // result
        public String mResult_loveDeclaration;
        public String mResult_togetherDate;
        /**
         * Read with getDouble and narrowed to float.
         */
        public float  mResult_longestDistance;
        public int    mResult_diaryNum;
        public int    mResult_albumNum;
        public int    mResult_chatNum;
        public String mResult_groupPhotoUrl;
    }

    /**
     * mRequest_type goes out under the type key. mResult is true only when the reply's code equals
     * "success", which is separate from the method's own boolean return.
     */
    static class IncreaseExpMessage {
        static final String requestCode				= "increaseExp";
        static final String typeKey					= "type";
        static final String successValue			= "success";
        static final String failValue				= "fail";

        public String 	mRequest_type;
        public boolean 	mResult;
    }

    /**
     * Same result rule as IncreaseExpMessage: mResult is true only for a code of "success".
     */
    static class UploadLoveDeclarationMessage {
        // request
        static final String requestCode					= "uploadLoveDeclaration";
        static final String declarationKey				= "loveDeclaration";
        static final String successValue			= "success";
        static final String failValue				= "fail";

        // request
        public String 	mRequest_declaration;

        // result
        public boolean 	mResult;
    }

    /**
     * mRequest_filePath and mRequest_fileName are joined with the platform separator.
     * uploadGroupPhoto returns false without sending anything if that file does not exist.
     */
    static class UploadGroupPhotoMessage {
        // request
        static final String requestCode					= "uploadGroupPhoto";
        static final String successValue			= "success";
        static final String failValue				= "fail";

        // request
        public String 	mRequest_filePath;
        public String	mRequest_fileName;

        // result
        public boolean 	mResult;
    }

    /**
     * The reply's list array becomes PrivilegeDataStruct entries; received counts as true only for
     * "yes", and any other value counts as false.
     */
    static class PrivilegeListMessage {
        // request
        public static final String C_CODE								= "code";
        public static final String C_REQUEST_CODE						= "getPrivilegeList";

        // response
        public static final String S_CODE								= "code";
        public static final String S_RESPOND_CODE						= "returnPrivilegeList";
        public static final String S_RESPOND_LIST						= "list";
        public static final String S_RESPOND_LIST_name					= "name";
        public static final String S_RESPOND_LIST_type					= "type";
        /**
         * LevelSysDataStruct re-exports these two values as its PRIVILEGE_TIME_TYPE constants.
         */
        public static final String S_RESPOND_LIST_type_short			= "short";
        public static final String S_RESPOND_LIST_type_permanent		= "permanent";
        public static final String S_RESPOND_LIST_received				= "received";
        public static final String S_RESPOND_LIST_received_yes			= "yes";
        public static final String S_RESPOND_LIST_received_no			= "no";
        public static final String S_RESPOND_LIST_endDate				= "endDate";

        // return
        public List<LevelSysDataStruct.PrivilegeDataStruct> mResult_list;
    }

    /**
     * Claims the privilege named by mReq_privilegeName. mResult is true only when the reply's code
     * equals receivePrivilegeSucc, so any other code counts as failure.
     */
    static class ReceivePrivilegeMessage {
        // request
        public static final String C_CODE								= "code";
        public static final String C_REQUEST							= "receivePrivilege";
        public static final String C_REQUEST_NAME						= "name";

        // response
        public static final String S_CODE								= "code";
        public static final String S_RESPOND_succ						= "receivePrivilegeSucc";
        public static final String S_RESPOND_fail						= "receivePrivilegeFail";

        public String mReq_privilegeName;
        public boolean mResult;
    }

    /**
     * Certification config query keyed by lastModifyTime; mRes_hasRewarded is true only when
     * hasRewarded equals the literal "yes".
     */
    static class CertificationConfigMessage {
        // request
        public static final String C_CODE								= "code";
        public static final String C_REQUEST_CODE						= "getCertificationConfig";
        public static final String C_REQUEST_lastModifyTime			= "lastModifyTime";

        // response
        public static final String S_CODE								= "code";
        public static final String S_RESPOND_CODE						= "returnCertificationConfig";
        public static final String S_RESPOND_TYPE						= "type";
        public static final String S_RESPOND_HAS_REWARDED				= "hasRewarded";
        public static final String S_RESPOND_lastModifyTime			= "lastModifyTime";

        public int mReq_lastModifyTime;

        public String mRes_type;
        public boolean mRes_hasRewarded;
        public int mRes_lastModifyTime;
    }

    /**
     * Reward query with no request fields. hasRewarded follows the same "yes" rule, and candy and
     * diamond are read as ints.
     */
    static class RewardMessage {
        // request
        public static final String C_CODE								= "code";
        public static final String C_REQUEST_CODE						= "getReward";

        // response
        public static final String S_CODE								= "code";
        public static final String S_RESPOND_CODE						= "returnReward";
        public static final String S_RESPOND_HAS_REWARDED				= "hasRewarded";
        public static final String S_RESPOND_TEXT						= "text";
        public static final String S_RESPOND_CANDY						= "candy";
        public static final String S_RESPOND_DIAMOND					= "diamond";

        // result
        public boolean mRes_hasRewarded;
        public String mRes_Text;
        public int mRes_candy;
        public int mRes_diamond;
    }
}
