/*
 * Serves login and logout transactions that arrive as JSON events: "BaseEvent.ID" selects the
 * handler, and "BaseEvent.OBJECT" holds the Login or Logout object that is filled in and answered
 * through PresenterDispatcher.respondTransaction. Login runs on a fresh Timer thread: it connects
 * over TCP, builds the request with LoginMessages and queues it with TcpMsgResendManager. The
 * attached LoginResponseCallback later calls back into respondLoginFailure or parseLoginResult.
 * Logout runs on the caller's thread: it queues a logout message, disconnects, stops the heartbeat
 * and responds at once. Server push events are passed straight to the dispatcher.
 */
package com.obvilor.service.login;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpManager;
import com.obvilor.network.TcpMsg;
import com.obvilor.network.TcpMsgResendManager;
import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;
import com.obvilor.storage.FileManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginService implements PiggyService {

    private static final String TAG = LoginService.class.getCanonicalName();
    /**
     * Resend limit for login and logout messages, passed with INITIAL_COUNT to the resend queue.
     */
    private static final int RESEND_LIMIT = 10;
    private static final int INITIAL_COUNT = 0;

    @Override
    public int processUsrTransaction(JSONObject msgObject) {
        try {
            String eventId = null;
            try {
                eventId = msgObject.getString("BaseEvent.ID");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // If the id is missing, eventId stays null and the equals call below throws
            // NullPointerException. The outer catch then logs it and asserts false.
            LogConfig.Assert(eventId != null);

            // Login is handed to a new Timer with zero delay, so connecting and sending happen off
            // the calling thread and this method returns at once.
            if (eventId.equals(Login.class.getCanonicalName())) {
                TimerTask task = new LoginTask(this,msgObject);
                Timer timer = new Timer();
                timer.schedule(task,0L);
                return 0;
            }

            // Logout, by contrast, is handled synchronously on this thread.
            if (eventId.equals(Logout.class.getCanonicalName())) {
                handleLogout(msgObject);
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject msgObject) {
        PresenterDispatcher.getInstance().serverPushEvent(msgObject);
        return 0;
    }

    /**
     * Marks the login failed and answers the transaction. Called by handleLogin and by
     * LoginResponseCallback for unreadable replies and cancellation.
     */
    void respondLoginFailure(Login login, JSONObject msgObject) {
        login.mStatus = Transaction.Status.FAIL;
        login.mResult = false;
        PresenterDispatcher.getInstance().respondTransaction(msgObject);

    }


    /**
     * Copies the three reply objects into a new ReceivedUserInfo attached to login and returns
     * true. If any object is null it returns false and leaves mReceivedUserInfo untouched. Each
     * block has its own try, so a missing key stops only that block; fields after it keep their
     * defaults (false, null or the common-info defaults).
     */
    boolean parseLoginResult(LoginTypes.LoginRequest request, Login login) {
        if (request.mResult_selfInfo != null &&
                request.mResult_matchInfo != null &&
                request.mResult_commonInfo != null) {
            ReceivedUserInfo rui = new ReceivedUserInfo();
            JSONObject tmpJo = request.mResult_selfInfo;
            try {
                rui.mReceived_selfInfo_id = tmpJo.getString(LoginTypes.LoginRequest.SELF_ID_KEY);
                rui.mReceived_selfInfo_cid = tmpJo.getString(LoginTypes.LoginRequest.SELF_CID_KEY);
                rui.mReceived_selfInfo_email = tmpJo.getString(LoginTypes.LoginRequest.SELF_EMAIL_KEY);
                rui.mReceived_selfInfo_name = tmpJo.getString(LoginTypes.LoginRequest.SELF_NAME_KEY);
                {
                    String sex = tmpJo.getString(LoginTypes.LoginRequest.SELF_SEX_KEY);
                    // Only "1" counts as male; any other value, including "2", leaves the flag
                    // false.
                    if (sex != null && sex.equals(LoginTypes.LoginRequest.SEX_MALE)) {
                        rui.mReceived_selfInfo_isMale = true;
                    }
                }
                rui.mReceived_selfInfo_location = tmpJo.getString(LoginTypes.LoginRequest.SELF_LOCATION_KEY);
                rui.mReceived_selfInfo_lamp = tmpJo.getString(LoginTypes.LoginRequest.SELF_LAMP_KEY);
                {
                    // The figure array is stored as its JSON text rather than as an array.
                    JSONArray ja = tmpJo.getJSONArray(LoginTypes.LoginRequest.SELF_FIGURE_KEY);
                    rui.mReceived_selfInfo_figure = ja.toString();
                }
                {
                    String hasLogin = tmpJo.getString(LoginTypes.LoginRequest.SELF_HAS_LOGIN_KEY);
                    // TextUtils.equals accepts null; only "yes" sets the flag.
                    if (TextUtils.equals(hasLogin, LoginTypes.LoginRequest.YES_VALUE)) {
                        rui.mReceived_selfInfo_hasLogin = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            // The match block reads the SELF_* sex, location, lamp, figure and hasLogin constants.
            // They hold the same strings as the MATCH_* and plain keys in LoginTypes.
            tmpJo = request.mResult_matchInfo;
            try {
                rui.mReceived_matchInfo_id = tmpJo.getString(LoginTypes.LoginRequest.MATCH_ID_KEY);
                rui.mReceived_matchInfo_cid = tmpJo.getString(LoginTypes.LoginRequest.MATCH_CID_KEY);
                rui.mReceived_matchInfo_email = tmpJo.getString(LoginTypes.LoginRequest.MATCH_EMAIL_KEY);
                rui.mReceived_matchInfo_name = tmpJo.getString(LoginTypes.LoginRequest.MATCH_NAME_KEY);
                {
                    String sex = tmpJo.getString(LoginTypes.LoginRequest.SELF_SEX_KEY);
                    if (sex != null && sex.equals(LoginTypes.LoginRequest.SEX_MALE)) {
                        rui.mReceived_matchInfo_isMale = true;
                    }
                }
                rui.mReceived_matchInfo_location = tmpJo.getString(LoginTypes.LoginRequest.SELF_LOCATION_KEY);
                rui.mReceived_matchInfo_lamp = tmpJo.getString(LoginTypes.LoginRequest.SELF_LAMP_KEY);

                {
                    JSONArray ja = tmpJo.getJSONArray(LoginTypes.LoginRequest.SELF_FIGURE_KEY);
                    rui.mReceived_matchInfo_figure = ja.toString();
                }
                {
                    String hasLogin = tmpJo.getString(LoginTypes.LoginRequest.SELF_HAS_LOGIN_KEY);
                    if (TextUtils.equals(hasLogin, LoginTypes.LoginRequest.YES_VALUE)) {
                        rui.mReceived_matchInfo_hasLogin = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
            }

            tmpJo = request.mResult_commonInfo;
            try {
                rui.mReceived_commonInfo_albumHomePage = tmpJo.getString(LoginTypes.LoginRequest.ALBUM_INDEX_PAGE_KEY);
                // The raw album page name is replaced by FileManager.formatImageName's result.
                rui.mReceived_commonInfo_albumHomePage = FileManager.getInstance().formatImageName(rui.mReceived_commonInfo_albumHomePage);
                rui.mReceived_commonInfo_house = tmpJo.getJSONArray(LoginTypes.LoginRequest.HOUSE_KEY);
                rui.mReceived_commonInfo_roof = tmpJo.getJSONArray(LoginTypes.LoginRequest.ROOF_KEY);
                rui.mReceived_commonInfo_estate = tmpJo.getString(LoginTypes.LoginRequest.ESTATE_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Attached even if a block above stopped partway.
            login.mReceivedUserInfo = rui;
            return true;
        }
        LogConfig.i("LoginFail ------> null");
        return false;
    }


    /**
     * Runs on the LoginTask timer thread. Status is preset to FAIL with mResult false, so the
     * object reads as failed until a reply sets it otherwise.
     */
    final void handleLogin(JSONObject msgObject) {
        try {
            Login login = (Login) msgObject.get("BaseEvent.OBJECT");
            login.mStatus = Transaction.Status.FAIL;
            login.mResult = false;

            // If the connect reports failure, the transaction is answered at once as failed.
            boolean isTcpConneced = TcpManager.getInstance().connectToServer();
            /** construct tcp request to send */
            if (!isTcpConneced) {
                respondLoginFailure(login, msgObject);
            } else {
                LoginTypes.LoginRequest request = new LoginTypes.LoginRequest();
                request.mAccount = login.mAccount;
                request.mPassword = login.mPassword;
                request.mToken = login.mToken;
                // Converts the boolean sex to the protocol's "1" or "2" string.
                request.mSex = (login.mIsMale == true) ? LoginTypes.LoginRequest.SEX_MALE : LoginTypes.LoginRequest.SEX_FEMALE;

                int msgId = TcpMsg.generateMsgId();
                JSONObject customizedMsg = LoginMessages.buildLoginMessage(request,msgId);
                if (customizedMsg == null) {
                    respondLoginFailure(login, msgObject);
                }
                // Queued with a retry count starting at 0 and up to RESEND_LIMIT. The callback
                // holds the request, the login and the original event so the reply can finish the
                // transaction.
                TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId,INITIAL_COUNT,RESEND_LIMIT,customizedMsg,new LoginResponseCallback(this,request,login,msgObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleLogout(JSONObject msgObject) {
        try {
            Logout logout = (Logout) msgObject.get("BaseEvent.OBJECT");
            // When not connected, nothing is sent, the status becomes
            // FAIL_BECAUSE_OF_TCP_DISCONNECTED and mResult stays false.
            if (TcpManager.getInstance().isServerConnected()) {
                LoginTypes.LogoutRequest request = new LoginTypes.LogoutRequest();
                int msgId = TcpMsg.generateMsgId();
                JSONObject customizedMsg = LoginMessages.buildLogoutMessage(request,msgId);
                if (customizedMsg != null) {
                    TcpMsgResendManager.getInstance().putTcpMsgSendDataToQueue(msgId,INITIAL_COUNT,RESEND_LIMIT,customizedMsg,new LogoutCallback(this));
                }

                // Success is reported as soon as the message is queued, without waiting for a
                // reply, and the connection is then closed.
                logout.mResult = true;
                logout.mStatus = Transaction.Status.SUCCESS;
                TcpManager.getInstance().disconnectFromServer();
            } else {
                logout.mStatus = Transaction.Status.FAIL_BECAUSE_OF_TCP_DISCONNECTED;
            }
            // The heartbeat stops in both branches before the transaction is answered.
            HeartManager.getInstance().stopHeart();
            PresenterDispatcher.getInstance().respondTransaction(msgObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Transactions classes */
    private static class LoginTransaction extends Transaction {
        /**
         * Serializes login transactions with this service's tag through
         * Transaction.buildJSONObject.
         */
        @Override
        public JSONObject toJSONObject(String s) {
            return Transaction.buildJSONObject(TAG,s,this);
        }
    }

    /**
     * The caller fills account, password, token (default empty) and sex; the service fills status,
     * mResult and mReceivedUserInfo.
     */
    public static class Login extends LoginTransaction {
        /** IN */
        public String mAccount;
        public String mPassword;
        public String mToken = "";
        public boolean mIsMale = false;

        /** OUT */
        public boolean mResult = false;
        public boolean mRes_errorPasswd = false;
        public ReceivedUserInfo mReceivedUserInfo;
    }

    public static class Logout extends LoginTransaction {
        public boolean mResult = false;
    }

    /**
     * Flat holder for the login reply. The common-info fields start with defaults ("default",
     * empty arrays, estate as the string "[]"), so they have values if the common block fails
     * partway.
     */
    public static class ReceivedUserInfo {
        public String mReceived_selfInfo_id;
        public String mReceived_selfInfo_cid;
        public String mReceived_selfInfo_email;
        public String mReceived_selfInfo_name;
        public boolean mReceived_selfInfo_isMale;
        public String mReceived_selfInfo_location;
        public String mReceived_selfInfo_lamp;
        public String mReceived_selfInfo_figure;
        public boolean mReceived_selfInfo_hasLogin;

        public String mReceived_matchInfo_id;
        public String mReceived_matchInfo_cid;
        public String mReceived_matchInfo_email;
        public String mReceived_matchInfo_name;
        public boolean mReceived_matchInfo_isMale;
        public String mReceived_matchInfo_location;
        public String mReceived_matchInfo_lamp;
        public String mReceived_matchInfo_figure;
        public boolean mReceived_matchInfo_hasLogin;

        public String mReceived_commonInfo_albumHomePage = "default";
        public JSONArray mReceived_commonInfo_house = new JSONArray();
        public JSONArray mReceived_commonInfo_roof = new JSONArray();
        public String mReceived_commonInfo_estate = new JSONArray().toString();
    }


    /** Event classes */
    private static class LoginEvent extends PiggyEvent {
        /**
         * Events serialize with the service tag through PiggyEvent.buildJSONObject.
         */
        @Override
        public JSONObject toJSONObject() {
            return buildJSONObject(TAG,this);
        }
    }

    public static class NotifyLoginSuccess extends LoginEvent {

    }

    public static class TcpDisconnectedFromServer extends LoginEvent {
    }

    public static class NetworkStatusChange extends LoginEvent {
        /**
         * Defaults to false until the sender sets it.
         */
        public boolean mSuggestOffline = false;
    }

    public static class ServerForceLogout extends LoginEvent {
    }


}
