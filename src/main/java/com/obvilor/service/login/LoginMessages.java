/*
 * Builds the JSON bodies of login and logout requests and wraps them with TcpMsg.constructTcpMsg
 * for the USER handler under a caller-supplied message id. It also parses the login reply back
 * into the LoginRequest. The builders return null when JSON construction throws, and the parser's
 * return value is kept apart from whether the login succeeded.
 */
package com.obvilor.service.login;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpManager;
import com.obvilor.network.TcpMsg;
import com.obvilor.service.servermsghandler.MsgHandlerManager;

import org.json.JSONException;
import org.json.JSONObject;

class LoginMessages {


    private static final String USER_HANDLER_URL = HttpManager.HTTP_SERVER + "userHandler";

    /**
     * Asserts the four inputs are set, then builds {operCode: "login", account, password, sex,
     * token}. msgId is the same id handleLogin passes to the resend queue for this message.
     */
    static JSONObject buildLoginMessage(LoginTypes.LoginRequest loginRequest, int msgId) {
        LogConfig.Assert(loginRequest.mAccount != null);
        LogConfig.Assert(loginRequest.mPassword != null);
        LogConfig.Assert(loginRequest.mToken != null);
        LogConfig.Assert(loginRequest.mSex != null);

        JSONObject msgJSON = new JSONObject();
        JSONObject requestMsg = null;
        try {
            //Operate code
            msgJSON.put("operCode", LoginTypes.LoginRequest.OPER_LOGIN);

            //Account
            msgJSON.put(LoginTypes.LoginRequest.ACCOUNT_KEY, loginRequest.mAccount);

            //Password
            msgJSON.put(LoginTypes.LoginRequest.PASSWORD_KEY, loginRequest.mPassword);

            //Male or Female
            msgJSON.put(LoginTypes.LoginRequest.SEX_KEY, loginRequest.mSex);

            //Token
            msgJSON.put(LoginTypes.LoginRequest.TOKEN_KEY, loginRequest.mToken);

            requestMsg = TcpMsg.constructTcpMsg(
                    msgJSON,
                    MsgHandlerManager.MsgHandlerType.USER,
                    msgId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestMsg;
    }

    /**
     * Returns true once the reply's operCode is read, whatever it says; request.mResult holds the
     * outcome. Example: {operCode: "loginFail"} sets mResult false and returns true. On
     * "loginSucc" the selfInfo, matchInfo and commonInfo objects are required. If one is missing,
     * getJSONObject throws and the method returns false, with mResult already set true.
     */
    static boolean parseLoginResponse(LoginTypes.LoginRequest request, JSONObject msgObj) {
        // Unwraps the TCP envelope to the body before fields are read.
        JSONObject msgJSON = TcpMsg.destructTcpMsg(msgObj);
        boolean result = false;
        try {
            String result_flagStr = msgJSON.getString("operCode");
            request.mResult = result_flagStr.equals(LoginTypes.LoginRequest.OPER_LOGIN_SUCC);
            if (request.mResult) {
                request.mResult_selfInfo =
                        msgJSON.getJSONObject(LoginTypes.LoginRequest.SELF_INFO_KEY);
                request.mResult_matchInfo =
                        msgJSON.getJSONObject(LoginTypes.LoginRequest.MATCH_INFO_KEY);
                request.mResult_commonInfo =
                        msgJSON.getJSONObject(LoginTypes.LoginRequest.COMMON_INFO_KEY);
            }
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The logout body carries only operCode "logout"; the request argument adds nothing to it.
     */
    static JSONObject buildLogoutMessage(LoginTypes.LogoutRequest logoutRequest, int msgId) {
        JSONObject msgJSON = new JSONObject();
        JSONObject requestMsg = null;
        try {
            msgJSON.put("operCode", LoginTypes.LogoutRequest.OPER_LOGOUT);
            requestMsg = TcpMsg.constructTcpMsg(
                    msgJSON,
                    MsgHandlerManager.MsgHandlerType.USER,
                    msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestMsg;
    }
}
