/*
 * Sends a token upload request to the userHandler endpoint and maps the reply code onto the shared
 * data object. The boolean return only reports whether a usable reply came back, not whether the
 * server accepted the token.
 */
package com.obvilor.service.global;

import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.service.global.GlobalProtocol.UploadTokenData;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalProtocolImpl {

	private final static String URL = HttpManager.HTTP_SERVER
			+ "userHandler";

	static boolean uploadToken(UploadTokenData data) throws JSONException{

		// A null or empty token returns false before any network call, and mResult is left
		// untouched.
		if (data.mToken == null || data.mToken.equals(""))return false;
		
		JSONObject jPost = HttpManager.getInstance().getDefaultHttpJSONObject();
		jPost.put("code", UploadTokenData.CODE_UPLOAD_TOKEN);
		jPost.put(UploadTokenData.KEY_TOKEN, data.mToken);
		HttpResult result = new HttpConnection().execPost(URL, jPost);

		// 检查返回的结果，获取返回的结果
		if (result != null && result.result.equals("success")) {
			String code = result.jsonObject.getString("code");
			// Any successful reply returns true: an uploadTokenSucceed code sets mResult true,
			// while uploadTokenFailed or any other code gives true with mResult false.
			data.mResult = code.equals(UploadTokenData.CODE_UPLOAD_TOKEN_SUCCEED);
			return true;
		}
		return false;
	}
}
