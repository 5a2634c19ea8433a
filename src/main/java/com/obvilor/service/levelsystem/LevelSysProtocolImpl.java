/*
 * Sends the level system's requests as JSON POSTs to one server handler and copies the reply into
 * the message object it was given. Each method starts from HttpManager's default request object
 * and adds a code naming the operation, plus any request fields. It then posts with a new
 * HttpConnection and, when the transport result is "success", reads the reply fields into the
 * message. The boolean return is true only when the transport succeeded and every read completed.
 * Any exception is printed, passed to LogConfig.Assert(false) and turned into false, and fields
 * assigned before a failing read keep their new values.
 */
package com.obvilor.service.levelsystem;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelSysProtocolImpl {
    /**
     * One endpoint serves every operation; the code field in each request selects which one runs.
     */
    static private final String serverUrl = HttpManager.HTTP_SERVER + "userLevelHandler";

    /**
     * Example: with msg.mReq_lastModifyTime 0, the request carries code getLevelInfo and
     * lastModifyTime 0. A reply missing currentExp sets the level and title and then throws, so
     * the method returns false with those two fields already changed.
     */
    static boolean fetchLevelInfo(LevelSysProtocol.LevelInfoMessage msg) {
        boolean	bSuc = false;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put(LevelSysProtocol.LevelInfoMessage.C_CODE, LevelSysProtocol.LevelInfoMessage.C_REQUEST_CODE);
            jsonObject.put(LevelSysProtocol.LevelInfoMessage.C_REQUEST_lastModifyTime, msg.mReq_lastModifyTime);
            HttpConnection httpConnection = new HttpConnection();

            HttpResult httpResult = httpConnection.execPost(serverUrl, jsonObject);
            // result is the transport outcome, not the server's answer; any other value leaves msg
            // untouched and returns false.
            if(TextUtils.equals(httpResult.result, "success")) {
                msg.mResult_lev = httpResult.jsonObject.getInt(LevelSysProtocol.LevelInfoMessage.S_RESPOND_LEVEL);
                msg.mResult_honorTitle = httpResult.jsonObject.getString(LevelSysProtocol.LevelInfoMessage.S_RESPOND_HONOR_TITLE);
                msg.mResult_currExp = httpResult.jsonObject.getInt(LevelSysProtocol.LevelInfoMessage.S_RESPOND_CUR_EXP);
                msg.mResult_currLevMaxExp = httpResult.jsonObject.getInt(LevelSysProtocol.LevelInfoMessage.S_RESPOND_CUR_LEV_MAX_EXP);
                // Only an exact "yes" counts; "no" or any other string gives false.
                msg.mResult_isLevelUp = TextUtils.equals(LevelSysProtocol.LevelInfoMessage.S_RESPOND_IS_LEVEL_UP_yes, httpResult.jsonObject.getString(LevelSysProtocol.LevelInfoMessage.S_RESPOND_IS_LEVEL_UP));
                msg.mRes_lastModifyTime = httpResult.jsonObject.getInt(LevelSysProtocol.LevelInfoMessage.S_RESPOND_lastModifyTime);

                bSuc = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return bSuc;
    }

    static boolean fetchCertificationInfo(LevelSysProtocol.CertificationInfoMessage msg) {
        boolean	bSuc = false;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            // The literal "code" here is the same key as the C_CODE constants of the other
            // messages.
            jsonObject.put("code", LevelSysProtocol.CertificationInfoMessage.requestCode);
            HttpConnection httpConnection = new HttpConnection();

            HttpResult httpResult = httpConnection.execPost(serverUrl, jsonObject);
            if(TextUtils.equals(httpResult.result, "success")) {
                msg.mResult_loveDeclaration = httpResult.jsonObject.getString(LevelSysProtocol.CertificationInfoMessage.loveDeclarationKey);
                msg.mResult_togetherDate = httpResult.jsonObject.getString(LevelSysProtocol.CertificationInfoMessage.togetherDateKey);
                // The JSON number is read as a double and narrowed to float, so precision beyond
                // float is dropped.
                msg.mResult_longestDistance = (float)httpResult.jsonObject.getDouble(LevelSysProtocol.CertificationInfoMessage.longestDistanceKey);
                msg.mResult_diaryNum = httpResult.jsonObject.getInt(LevelSysProtocol.CertificationInfoMessage.diaryNumberKey);
                msg.mResult_albumNum = httpResult.jsonObject.getInt(LevelSysProtocol.CertificationInfoMessage.albumNumberKey);
                msg.mResult_chatNum = httpResult.jsonObject.getInt(LevelSysProtocol.CertificationInfoMessage.chatNumberKey);
                msg.mResult_groupPhotoUrl = httpResult.jsonObject.getString(LevelSysProtocol.CertificationInfoMessage.groupPhotoUrlKey);

                //将合影下载下来
                HttpConnection httpDownloadcConnection = new HttpConnection();
                // The download targets the same directory and file name that
                // LevelSysFileManager.getCouplePicPath and getCouplePicBitmap use. Nothing from
                // this call is checked, so the method's result depends only on the info reply,
                // unless the download throws.
                httpDownloadcConnection.execDownloadFile(msg.mResult_groupPhotoUrl,
                        LevelSysFileManager.getCouplePicDir(),
                        LevelSysFileManager.getCouplePicName());

                bSuc = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return bSuc;
    }

    /**
     * There are two results here. The return value says whether the exchange completed, and
     * msg.mResult says whether the server accepted it. Example: a transport success with code
     * "fail" returns true and sets mResult to false.
     */
    static boolean increaseExp(LevelSysProtocol.IncreaseExpMessage msg) {
        boolean	bSuc = false;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put("code", LevelSysProtocol.IncreaseExpMessage.requestCode);
            jsonObject.put(LevelSysProtocol.IncreaseExpMessage.typeKey, msg.mRequest_type);
            HttpConnection httpConnection = new HttpConnection();
            HttpResult httpResult = httpConnection.execPost(serverUrl, jsonObject);
            if(TextUtils.equals(httpResult.result, "success")) {
                msg.mResult = TextUtils.equals(LevelSysProtocol.IncreaseExpMessage.successValue, httpResult.jsonObject.getString("code"));
                bSuc = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return bSuc;
    }

    /**
     * Sends mRequest_declaration under the loveDeclaration key; its results follow the same
     * two-level rule as increaseExp.
     */
    static boolean uploadLoveDeclaration(LevelSysProtocol.UploadLoveDeclarationMessage msg) {
        boolean	bSuc = false;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put("code", LevelSysProtocol.UploadLoveDeclarationMessage.requestCode);
            jsonObject.put(LevelSysProtocol.UploadLoveDeclarationMessage.declarationKey, msg.mRequest_declaration);
            HttpConnection httpConnection = new HttpConnection();

            HttpResult httpResult = httpConnection.execPost(serverUrl, jsonObject);
            if(TextUtils.equals(httpResult.result, "success")) {
                msg.mResult = TextUtils.equals(LevelSysProtocol.UploadLoveDeclarationMessage.successValue, httpResult.jsonObject.getString("code"));
                bSuc = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return bSuc;
    }

    static boolean uploadGroupPhoto(LevelSysProtocol.UploadGroupPhotoMessage msg) {
        boolean	bSuc = false;
        try {
            // This matches getCouplePicPath when the caller passes getCouplePicDir and
            // getCouplePicName.
            String fullFilePath = msg.mRequest_filePath + File.separator + msg.mRequest_fileName;
            // A missing file returns false before any request is built, leaving msg.mResult
            // unchanged.
            if(!FileUtils.isFileExist(fullFilePath)) {
                return false;
            }

            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put("code", LevelSysProtocol.UploadGroupPhotoMessage.requestCode);

            HttpConnection httpConnection = new HttpConnection();
            // The upload call takes the JSON and the file, given as separate directory and name,
            // and sends both to the same handler.
            HttpResult httpResult = httpConnection.execUploadFile(serverUrl, jsonObject, msg.mRequest_filePath, msg.mRequest_fileName);
            if(TextUtils.equals(httpResult.result, "success")) {
                msg.mResult = TextUtils.equals(LevelSysProtocol.UploadGroupPhotoMessage.successValue, httpResult.jsonObject.getString("code"));
                bSuc = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return bSuc;
    }

    /**
     * msg.mResult_list is replaced by a new list only after transport success, so on transport
     * failure it keeps whatever it held before.
     */
    static boolean fetchPrivilegeList(LevelSysProtocol.PrivilegeListMessage msg) {
        boolean	bSuc = false;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put(LevelSysProtocol.PrivilegeListMessage.C_CODE, LevelSysProtocol.PrivilegeListMessage.C_REQUEST_CODE);
            HttpConnection httpConnection = new HttpConnection();

            HttpResult httpResult = httpConnection.execPost(serverUrl, jsonObject);
            if(TextUtils.equals(httpResult.result, "success")) {
                LevelSysDataStruct.PrivilegeDataStruct privilegeDataStruct;

                msg.mResult_list = new ArrayList<LevelSysDataStruct.PrivilegeDataStruct>();

                // getJSONArray throws when list is absent, so the method returns false with
                // mResult_list already set to an empty list.
                JSONArray jsonArray = httpResult.jsonObject.getJSONArray(LevelSysProtocol.PrivilegeListMessage.S_RESPOND_LIST);
                if(jsonArray != null && jsonArray.length() > 0) {
                    // Unlike LevelSysDataStruct.fromJson, a bad element here is not skipped. Its
                    // exception ends the loop, leaves the entries added so far in mResult_list and
                    // makes the method return false.
                    for(int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject obj = jsonArray.getJSONObject(i);

                        privilegeDataStruct = new LevelSysDataStruct.PrivilegeDataStruct();
                        privilegeDataStruct.mName = obj.getString(LevelSysProtocol.PrivilegeListMessage.S_RESPOND_LIST_name);
                        privilegeDataStruct.mType = obj.getString(LevelSysProtocol.PrivilegeListMessage.S_RESPOND_LIST_type);
                        privilegeDataStruct.mReceived = TextUtils.equals(obj.getString(LevelSysProtocol.PrivilegeListMessage.S_RESPOND_LIST_received), LevelSysProtocol.PrivilegeListMessage.S_RESPOND_LIST_received_yes);
                        privilegeDataStruct.mEndDate = obj.getString(LevelSysProtocol.PrivilegeListMessage.S_RESPOND_LIST_endDate);

                        msg.mResult_list.add(privilegeDataStruct);
                    }
                }

                bSuc = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return bSuc;
    }

    /**
     * The reply's code decides mResult: receivePrivilegeSucc gives true, and receivePrivilegeFail
     * or anything else gives false. The return value is true whenever the transport succeeded and
     * the code was read.
     */
    static boolean receivePrivilege(LevelSysProtocol.ReceivePrivilegeMessage msg) {
        boolean	bSuc = false;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put(LevelSysProtocol.ReceivePrivilegeMessage.C_CODE, LevelSysProtocol.ReceivePrivilegeMessage.C_REQUEST);
            jsonObject.put(LevelSysProtocol.ReceivePrivilegeMessage.C_REQUEST_NAME, msg.mReq_privilegeName);

            HttpConnection httpConnection = new HttpConnection();

            HttpResult httpResult = httpConnection.execPost(serverUrl, jsonObject);
            if(TextUtils.equals(httpResult.result, "success")) {
                msg.mResult = TextUtils.equals(LevelSysProtocol.ReceivePrivilegeMessage.S_RESPOND_succ, httpResult.jsonObject.getString(LevelSysProtocol.ReceivePrivilegeMessage.S_CODE));
                bSuc = true;
            }

        } catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return bSuc;
    }

    /**
     * Sends mReq_lastModifyTime and reads the type, the hasRewarded flag and a new lastModifyTime,
     * in that order. A missing lastModifyTime therefore returns false with the other two fields
     * already updated.
     */
    static boolean fetchCertificationConfig(LevelSysProtocol.CertificationConfigMessage msg) {
        boolean	bSuc = false;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put(LevelSysProtocol.CertificationConfigMessage.C_CODE, LevelSysProtocol.CertificationConfigMessage.C_REQUEST_CODE);
            jsonObject.put(LevelSysProtocol.CertificationConfigMessage.C_REQUEST_lastModifyTime, msg.mReq_lastModifyTime);

            HttpConnection httpConnection = new HttpConnection();

            HttpResult httpResult = httpConnection.execPost(serverUrl, jsonObject);
            if(TextUtils.equals(httpResult.result, "success")) {
                msg.mRes_type = httpResult.jsonObject.getString(LevelSysProtocol.CertificationConfigMessage.S_RESPOND_TYPE);
                msg.mRes_hasRewarded = TextUtils.equals("yes", httpResult.jsonObject.getString(LevelSysProtocol.CertificationConfigMessage.S_RESPOND_HAS_REWARDED));
                msg.mRes_lastModifyTime = httpResult.jsonObject.getInt(LevelSysProtocol.CertificationConfigMessage.S_RESPOND_lastModifyTime);

                bSuc = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return bSuc;
    }

    /**
     * Sends only the code. The reply supplies the hasRewarded flag, the display text and the candy
     * and diamond counts; a count that cannot be read as an int throws, and the method returns
     * false.
     */
    static boolean fetchReward(LevelSysProtocol.RewardMessage msg) {
        boolean	bSuc = false;
        try {
            JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObject.put(LevelSysProtocol.RewardMessage.C_CODE, LevelSysProtocol.RewardMessage.C_REQUEST_CODE);

            HttpConnection httpConnection = new HttpConnection();

            HttpResult httpResult = httpConnection.execPost(serverUrl, jsonObject);
            if(TextUtils.equals(httpResult.result, "success")) {
                msg.mRes_hasRewarded = TextUtils.equals("yes", httpResult.jsonObject.getString(LevelSysProtocol.RewardMessage.S_RESPOND_HAS_REWARDED));
                msg.mRes_Text = httpResult.jsonObject.getString(LevelSysProtocol.RewardMessage.S_RESPOND_TEXT);
                msg.mRes_candy = httpResult.jsonObject.getInt(LevelSysProtocol.RewardMessage.S_RESPOND_CANDY);
                msg.mRes_diamond = httpResult.jsonObject.getInt(LevelSysProtocol.RewardMessage.S_RESPOND_DIAMOND);

                bSuc = true;
            }
        } catch(Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }

        return bSuc;
    }

}
