/*
 * Holds the string constants of the login protocol and the request holders. LoginRequest carries
 * the outgoing account, password, token and sex strings. After parseLoginResponse it also carries
 * the success flag and the three reply objects. LogoutRequest only supplies the logout operation
 * code.
 */
package com.obvilor.service.login;

import org.json.JSONObject;

class LoginTypes {
    /** login */
    public static final String MALE = LoginRequest.SEX_MALE;
    public static final String FEMALE = LoginRequest.SEX_FEMALE;

    static class LoginRequest {
        final static String OPER_LOGIN = "login";
        final static String ACCOUNT_KEY = "account";
        final static String PASSWORD_KEY = "password";
        final static String SEX_KEY = "sex";
        final static String TOKEN_KEY = "token";

        /**
         * Reply operation codes; only OPER_LOGIN_SUCC is compared, so any other value counts as a
         * refusal.
         */
        final static String OPER_LOGIN_SUCC = "loginSucc";
        final static String OPER_LOGIN_FAIL = "loginFail";
        final static String SELF_INFO_KEY = "selfInfo";
        final static String SELF_ID_KEY = "id";
        final static String SELF_CID_KEY = "cid";
        final static String SELF_EMAIL_KEY = "email";
        final static String SELF_NAME_KEY = "name";
        final static String SELF_SEX_KEY = "sex";
        final static String SELF_LOCATION_KEY = "location";
        final static String SELF_LAMP_KEY = "lamp";
        final static String SELF_FIGURE_KEY = "figure";
        final static String SELF_HAS_LOGIN_KEY = "hasLogin";
        final static String YES_VALUE = "yes";
        final static String NO_VALUE = "no";

        final static String MATCH_INFO_KEY = "matchInfo";
        /**
         * Sex encoding used in requests and in the selfInfo and matchInfo replies: "1" male, "2"
         * female.
         */
        public final static String SEX_MALE = "1";
        public final static String SEX_FEMALE = "2";
        /**
         * Same key strings as the SELF_* keys; LoginService reads the match fields with the SELF_*
         * constants.
         */
        final static String MATCH_ID_KEY = "id";
        final static String MATCH_CID_KEY = "cid";
        final static String MATCH_EMAIL_KEY = "email";
        final static String MATCH_NAME_KEY = "name";
        final static String MATCH_SEX_KEY = "sex";
        final static String LOCATION_KEY = "location";
        final static String LAMP_KEY = "lamp";
        final static String MATCH_FIGURE_KEY = "figure";
        final static String HAS_LOGIN_KEY = "hasLogin";
        /**
         * Keys of the commonInfo object, read into ReceivedUserInfo's common-info fields.
         */
        final static String COMMON_INFO_KEY = "commonInfo";
        final static String ALBUM_INDEX_PAGE_KEY = "albumIndexPage";
        final static String HOUSE_KEY = "house";
        final static String ROOF_KEY = "roof";
        final static String ESTATE_KEY = "estate";


        // IN
        public String mAccount;
        public String mPassword;
        public String mToken;
        public String mSex;

        // OUT
        public boolean mResult;
        /**
         * Null until parseLoginResponse stores them on a "loginSucc" reply.
         */
        public JSONObject mResult_selfInfo = null;
        public JSONObject mResult_matchInfo = null;
        public JSONObject mResult_commonInfo = null;

    }

    /**
     * Supplies only the operation code for the logout body.
     */
    static class LogoutRequest {
        final static String OPER_LOGOUT = "logout";
    }
}
