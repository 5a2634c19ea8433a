/*
 * Performs the profile network calls. Photo upload and the two photo URL lookups post to the user
 * HTTP endpoint, while a download fetches a given URL into a file. The estate change is only
 * packed into a TCP message for the caller to queue. The HTTP methods return true only when the
 * transport reports success, and put what they learn into the protocol object passed in.
 */
package com.obvilor.service.profile;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.network.TcpMsg;
import com.obvilor.service.servermsghandler.MsgHandlerManager;
import com.obvilor.utils.fileUtils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileProtocolImpl {
    /**
     * Upload and both lookups post here, and the code field tells the server which request it is.
     */
    private final static String USER_SERVER_URL = HttpManager.HTTP_SERVER + "userHandler";

    static boolean uploadHeadPhoto(ProfileProtocol.UploadHeadPhotoProtocol photo) throws JSONException {
        boolean result = false;

        //check file existence
        String filePath = photo.mDirectory + File.separator + photo.mFileName;
        // Returns false before any network use when the local file is missing.
        if (!FileUtils.isFileExist(filePath)) {
            return false;
        }

        //http exchange
        JSONObject data = HttpManager.getInstance().getDefaultHttpJSONObject();
        data.put("code", ProfileProtocol.UploadHeadPhotoProtocol.UPLOAD_HEADPHOTO);

        HttpConnection connection = new HttpConnection();
        HttpResult hs = connection.execUploadFileWithOutEncode(USER_SERVER_URL, data, photo.mDirectory, photo.mFileName);
        if (hs.result.equals("success")) {
            String responseCode = (String) hs.jsonObject.get("code");
            // The return value only says that the exchange went through. mResult says whether the
            // server's code was UPLOAD_SUCCEED.
            photo.mResult = responseCode.equals(ProfileProtocol.UploadHeadPhotoProtocol.UPLOAD_SUCCEED);
            result = true;
        }

        return result;
    }

    static boolean getHeadPhoto(ProfileProtocol.GetHeadPhotoProtocol photo) throws JSONException {
        boolean result = false;

        JSONObject data = HttpManager.getInstance().getDefaultHttpJSONObject();
        data.put("code", ProfileProtocol.GetHeadPhotoProtocol.GET_HEADPHOTO);
        HttpResult hs = new HttpConnection().execPost(USER_SERVER_URL, data);
        if (hs.result.equals("success")) {
            // A response without the name or host key throws JSONException to the caller instead
            // of returning false.
            String photoName = hs.jsonObject.getString(ProfileProtocol.GetHeadPhotoProtocol.NAME_KEY);
            String url = hs.jsonObject.getString(ProfileProtocol.GetHeadPhotoProtocol.HOST_KEY);

            photo.mUrl = TextUtils.concat(url, photoName).toString();
            photo.mPhotoName = photoName;

            result = true;
        }

        return result;
    }

    static boolean getMatchHeadPhoto(ProfileProtocol.GetMatchHeadPhotoProtocol photo) throws JSONException {
        boolean result = false;

        JSONObject data = HttpManager.getInstance().getDefaultHttpJSONObject();
        data.put("code", ProfileProtocol.GetMatchHeadPhotoProtocol.GET_MATCH_HEADPHOTO);
        HttpResult hs = new HttpConnection().execPost(USER_SERVER_URL, data);
        if (hs.result.equals("success")) {
            String photoName = hs.jsonObject.getString(ProfileProtocol.GetMatchHeadPhotoProtocol.NAME_KEY);
            String url = hs.jsonObject.getString(ProfileProtocol.GetMatchHeadPhotoProtocol.HOST_KEY);

            photo.mUrl = TextUtils.concat(url, photoName).toString();

            result = true;
        }

        return result;
    }

    static boolean downloadFile(ProfileProtocol.DownloadFileProtocol downloadProtocol) throws JSONException {
        // The caller must set all three fields before the download.
        LogConfig.Assert(downloadProtocol.mDirectory != null);
        LogConfig.Assert(downloadProtocol.mFileName != null);
        LogConfig.Assert(downloadProtocol.mUrl != null);

        HttpResult result = new HttpConnection().execDownloadFileWithoutEncode(downloadProtocol.mUrl, downloadProtocol.mDirectory, downloadProtocol.mFileName);

        // Only the transport result is checked.
        return result.result.equals("success");
    }

    static JSONObject buildModifyEstateMessage(ProfileProtocol.ModifyEstateProtocol estateProtocol, int tcpmsgid) {
        JSONObject result = null;

        JSONObject req_dataJsonObject = new JSONObject();

        try {
            req_dataJsonObject.put("operCode", ProfileProtocol.ModifyEstateProtocol.MODIFY_ESTATE);
            req_dataJsonObject.put(ProfileProtocol.ModifyEstateProtocol.ESTATE_KEY, estateProtocol.mReq_estate);

            // The caller passes the same tcpmsgid to the resend queue for this message.
            result = TcpMsg.constructTcpMsg(req_dataJsonObject, MsgHandlerManager.MsgHandlerType.USER, tcpmsgid);
        }

        catch (Exception e)
        {
            e.printStackTrace();
            // Returns null on any failure, and modifyEstate then queues nothing.
            LogConfig.Assert(false);
        }

        return result;
    }
}
