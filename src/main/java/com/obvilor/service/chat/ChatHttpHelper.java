/*
 * Wraps the chat server's HTTP and TCP requests. The HTTP methods each build a JSON body whose
 * "code" field names the operation and send it to one URL. On a "success" result they copy the
 * reply's fields into the protocol object they were given and return true. The TCP builders wrap a
 * payload for the CHAT handler and the caller's rseq, returning null if JSON building fails. No
 * state is shared: each call makes its own HttpConnection, so the methods can be called in any
 * order.
 */
package com.obvilor.service.chat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.TcpMsg;
import com.obvilor.service.chat.ChatProtocol.DeleteMsgsProtocol;
import com.obvilor.service.chat.ChatProtocol.GetConfigProtocol;
import com.obvilor.service.chat.ChatProtocol.GetHistoryListProtocol;
import com.obvilor.service.chat.ChatProtocol.GetLastTimeProtocol;
import com.obvilor.service.chat.ChatProtocol.GetNewListProtocol;
import com.obvilor.service.chat.ChatProtocol.GetNewMsgsProtocol;
import com.obvilor.service.chat.ChatProtocol.GetPictureProtocol;
import com.obvilor.service.chat.ChatProtocol.GetVoiceProtocol;
import com.obvilor.service.chat.ChatProtocol.SendMsgProtocol;
import com.obvilor.service.chat.ChatProtocol.SendMsgsReadProtocol;
import com.obvilor.service.chat.ChatProtocol.StorePictureProtocol;
import com.obvilor.service.chat.ChatProtocol.UploadPictureProtocol;
import com.obvilor.service.chat.ChatProtocol.UploadVoiceProtocol;
import com.obvilor.service.servermsghandler.MsgHandlerManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChatHttpHelper {

    /**
     * Every HTTP call here goes to this one URL, so adding an operation only needs a new "code"
     * value in the body, not a new endpoint.
     */
    private static final String CHAT_URL = HttpManager.HTTP_SERVER + "chatHandler";
    
    /**
     * Posts getLastTime and stores the reply's "lastTime" as a string. A reply without that field
     * throws JSONException to the caller instead of returning false.
     */
    static boolean fetchLastModifyTime(GetLastTimeProtocol request)
            throws JSONException {
        boolean result = false;
        // Common fields come from HttpManager's default object; each method adds only its own keys
        // on top.
        JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
        httpJson.put("code", "getLastTime");

        HttpConnection connection = new HttpConnection();
        HttpResult _result = connection.execPost(CHAT_URL, httpJson);
        // A null result or any status other than "success" returns false and leaves the request
        // object unchanged. The same check guards each HTTP method below.
        if (_result != null && _result.result.equals("success")) {
            request.mRes_lastModifyTime = _result.jsonObject
                    .getString("lastTime");
            result = true;
        }
        return result;
    }

    /**
     * Sends mReq_startSeq as "seq" to ask for messages newer than that point. The reply's "list"
     * is read as text and parsed, so malformed text throws JSONException to the caller.
     */
    static boolean fetchNewMsgList(GetNewListProtocol request)
            throws JSONException {
        boolean result = false;
        JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
        httpJson.put("code", "getNewList");
        httpJson.put("seq", request.mReq_startSeq);

        HttpConnection connection = new HttpConnection();
        HttpResult _result = connection.execPost(CHAT_URL, httpJson);
        if (_result != null && _result.result.equals("success")) {
            String s = _result.jsonObject.getString("list");
            request.mRes_msgList = new JSONArray(s);
            result = true;
        }
        return result;
    }

    /**
     * Sends mReq_endSeq as "seq", so the server pages backward from that end. Here "list" must
     * already be a JSON array in the reply.
     */
    static boolean fetchHistoryList(GetHistoryListProtocol request)
            throws JSONException {
        boolean result = false;
        JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
        httpJson.put("code", "getHistoryList");
        httpJson.put("seq", request.mReq_endSeq);

        HttpConnection connection = new HttpConnection();
        HttpResult _result = connection.execPost(CHAT_URL, httpJson);
        if (_result != null && _result.result.equals("success")) {
            request.mRes_msgList = _result.jsonObject.getJSONArray("list");
            result = true;
        }
        return result;
    }

    /**
     * Sends the file at mReq_imageUri through execUploadFile, with date and name as JSON metadata.
     * The server's "code" string is stored unchanged in mResult for the caller to interpret.
     */
    static boolean uploadPicture(UploadPictureProtocol request)
            throws JSONException {
        boolean result = false;

        JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
        httpJson.put("code", "uploadPicture");
        httpJson.put("date", request.mReq_date);
        httpJson.put("name", request.mReq_imageName);

        HttpConnection connection = new HttpConnection();
        HttpResult _result = connection.execUploadFile(CHAT_URL, httpJson,
                request.mReq_imageUri, request.mReq_imageName);
        if (_result != null && _result.result.equals("success")) {
            request.mResult = _result.jsonObject.getString("code");
            result = true;
        }
        return result;
    }

    /**
     * Same flow as uploadPicture, but for the voice file at mReq_voiceUri under mReq_voiceName.
     */
    static boolean uploadVoice(UploadVoiceProtocol request)
            throws JSONException {
        boolean result = false;

        JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
        httpJson.put("code", "uploadVoice");
        httpJson.put("date", request.mReq_date);
        httpJson.put("name", request.mReq_voiceName);

        HttpConnection connection = new HttpConnection();
        HttpResult _result = connection.execUploadFile(CHAT_URL, httpJson,
                request.mReq_voiceUri, request.mReq_voiceName);
        if (_result != null && _result.result.equals("success")) {
            request.mResult = _result.jsonObject.getString("code");
            result = true;
        }
        return result;
    }

    /**
     * Looks up a download URL by image name. mRes_url is written only on success, so a reused
     * request keeps its previous URL after a failed lookup.
     */
    static boolean fetchPictureUrl(GetPictureProtocol request)
            throws JSONException {
        boolean result = false;

        JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
        httpJson.put("code", "getPicture");
        httpJson.put("name", request.mReq_imageName);

        HttpConnection connection = new HttpConnection();
        HttpResult _result = connection.execPost(CHAT_URL, httpJson);
        if (_result != null && _result.result.equals("success")) {
            request.mRes_url = _result.jsonObject.getString("url");
            result = true;
        }
        return result;
    }

    /**
     * Same lookup as fetchPictureUrl, keyed by voice name.
     */
    static boolean fetchVoiceUrl(GetVoiceProtocol request)
            throws JSONException {
        boolean result = false;
        JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
        httpJson.put("code", "getVoice");
        httpJson.put("name", request.mReq_voiceName);

        HttpConnection connection = new HttpConnection();
        HttpResult _result = connection.execPost(CHAT_URL, httpJson);
        if (_result != null && _result.result.equals("success")) {
            request.mRes_url = _result.jsonObject.getString("url");
            result = true;
        }
        return result;
    }

    /**
     * Two levels of result: true means the exchange succeeded, while mResult is true only when the
     * server's code equals "storePictureSucceed".
     */
    static boolean storePictureToAlbum(StorePictureProtocol request)
            throws JSONException {
        boolean result = false;
        JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
        httpJson.put("code", "storePictureToAlbum");
        httpJson.put("name", request.mReq_pictureName);

        HttpConnection connection = new HttpConnection();
        HttpResult _result = connection.execPost(CHAT_URL, httpJson);
        if (_result != null && _result.result.equals("success")) {
            request.mResult = _result.jsonObject.getString("code").equals(
                    "storePictureSucceed");
            result = true;
        }

        return result;
    }

    /**
     * Sends the client's last modify time and, on success, stores the keyboard flag and the
     * server's new time. Unlike the methods above, it catches every exception and returns false.
     * If reading the time fails after the flag is set, the flag stays changed.
     */
    static boolean fetchConfig(GetConfigProtocol request) {
        boolean result = false;
        try {
            JSONObject httpJson = HttpManager.getInstance()
                    .getDefaultHttpJSONObject();
            httpJson.put("code", "getConfig");
            httpJson.put("lastModifyTime", request.mReq_lastModifyTime);

            HttpConnection connection = new HttpConnection();
            HttpResult _result = connection.execPost(CHAT_URL, httpJson);
            if (_result != null && _result.result.equals("success")) {
                // TextUtils.equals gives false for null or any value other than exactly "yes".
                request.mShowMMKeyboard = TextUtils.equals("yes", _result.jsonObject.getString("showMMKeyboard"));
                // This time is read as an int, while fetchLastModifyTime stores its time as a
                // string.
                request.mRes_lastModifyTime = _result.jsonObject
                        .getInt("lastModifyTime");
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported through LogConfig's assertion after printing, then the
            // method returns false.
            LogConfig.Assert(false);
        }
        return result;
    }

    /**
     * Sends mReq_deleteList as "seqList". As with storePictureToAlbum, the return value reports
     * the exchange, and mResult reports whether the server answered "deleteMsgsSucceed".
     */
    static boolean deleteMsgs(DeleteMsgsProtocol request) {
        boolean result = false;
        try {
            JSONObject httpJson = HttpManager.getInstance()
                    .getDefaultHttpJSONObject();
            httpJson.put("code", "deleteMsgs");
            httpJson.put("seqList", request.mReq_deleteList);

            HttpConnection connection = new HttpConnection();

            HttpResult v_result = connection.execPost(CHAT_URL, httpJson);
            // TextUtils.equals gives false on a null status instead of throwing.
            if (v_result != null && TextUtils.equals("success", v_result.result)) {
                request.mResult = TextUtils.equals("deleteMsgsSucceed",
                        v_result.jsonObject.getString("code"));
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return result;
    }

    /**
     * Asks over TCP for messages after mReq_newSeq. The result is null when JSON building fails,
     * so callers must check for null before sending.
     */
    static JSONObject buildGetNewMsgsTcpMsg(
            GetNewMsgsProtocol protocol, int rseq) {
        JSONObject result = new JSONObject();

        try {
            result.put("operCode", "getNewMsgs");
            result.put("seq", protocol.mReq_newSeq);
            result = TcpMsg.constructTcpMsg(result,
                    MsgHandlerManager.MsgHandlerType.CHAT, rseq);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Here the operCode is the message type itself, not a fixed operation name, and it carries the
     * date and content.
     */
    static JSONObject buildSendMsgTcpMsg(SendMsgProtocol request,
            int rseq) {
        JSONObject result = new JSONObject();

        try {
            result.put("operCode", request.mReq_msgType);
            result.put("date", request.mReq_date);
            result.put("con", request.mReq_content);
            result = TcpMsg.constructTcpMsg(result,
                    MsgHandlerManager.MsgHandlerType.CHAT, rseq);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Reports the range startSeq to endSeq as read; ChatMsgReadCallback marks that same range,
     * both ends inclusive, once the server answers.
     */
    static JSONObject buildSendMsgsReadTcpMsg(
            SendMsgsReadProtocol request, int rseq) {
        JSONObject result = new JSONObject();

        try {
            result.put("operCode", "sendMsgsRead");
            result.put("startSeq", request.mReq_startSeq);
            result.put("endSeq", request.mReq_endSeq);
            result = TcpMsg.constructTcpMsg(result,
                    MsgHandlerManager.MsgHandlerType.CHAT, rseq);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Carries no parameters beyond the operCode and the rseq added by TcpMsg.
     */
    static JSONObject buildGetReadIntervalTcpMsg(int rseq) {
        JSONObject result = new JSONObject();

        try {
            result.put("operCode", "getReadInterval");
            result = TcpMsg.constructTcpMsg(result,
                    MsgHandlerManager.MsgHandlerType.CHAT, rseq);
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Saves the file at url as savedFilename inside downloadFilePath and returns true only on a
     * "success" result. Only JSONException is caught; any other exception from execDownloadFile
     * reaches the caller.
     */
    static boolean downloadFile(String url, String downloadFilePath,
            String savedFilename) {
        try {
            HttpConnection connection = new HttpConnection();
            HttpResult _result = connection.execDownloadFile(url,
                    downloadFilePath, savedFilename);
            if (_result != null && _result.result.equals("success")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
