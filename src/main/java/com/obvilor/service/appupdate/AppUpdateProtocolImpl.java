/*
 * Runs the app-update check against the appUpdateHandler endpoint: it posts the current version
 * code, then parses the reply into the UpdateCheckData passed in.
 */
package com.obvilor.service.appupdate;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONObject;

public class AppUpdateProtocolImpl {
	
	private static final String APP_UPDATE_URL = HttpManager.HTTP_SERVER + "appUpdateHandler";
	
	static boolean checkUpdate(AppUpdateProtocol.UpdateCheckData message){
		boolean res = false;
		try{
			JSONObject data = HttpManager.getInstance().getDefaultHttpJSONObject();
			data.put("code", AppUpdateProtocol.UpdateCheckData.CHECK_APP_UPDATE_ACTION);
			data.put(AppUpdateProtocol.UpdateCheckData.REQ_VERSION_CODE_KEY, message.mReq_versionCode);
			
			HttpConnection conn = new HttpConnection();
			HttpResult source = conn.execPost(APP_UPDATE_URL, data);
			// A true return means the exchange succeeded, even when the server reports no update;
			// a failed exchange or any exception returns false.
			if (TextUtils.equals(source.result, "success")){
				// Any value other than exactly yes, including no, counts as no update and leaves
				// the other reply fields unread.
				message.mRes_hasUpdate = TextUtils.equals(AppUpdateProtocol.UpdateCheckData.YES_VALUE, source.jsonObject.getString(AppUpdateProtocol.UpdateCheckData.UPDATED_KEY));
				if(message.mRes_hasUpdate){
					message.mRes_versionCode = source.jsonObject.getInt(AppUpdateProtocol.UpdateCheckData.VERSION_CODE_KEY);
					message.mRes_versionName = source.jsonObject.getString(AppUpdateProtocol.UpdateCheckData.VERSION_NAME_KEY);
					message.mRes_apkUrl = source.jsonObject.getString(AppUpdateProtocol.UpdateCheckData.APK_URL_KEY);
					message.mRes_apkMD5 = source.jsonObject.getString(AppUpdateProtocol.UpdateCheckData.APK_MD5_KEY);
					message.mRes_apkSize = source.jsonObject.getString(AppUpdateProtocol.UpdateCheckData.APK_SIZE_KEY);
					message.mRes_updateLog = source.jsonObject.getString(AppUpdateProtocol.UpdateCheckData.UPDATE_LOG_KEY);
					// needShowDialog is compared the same way, so only yes gives true.
					message.mRes_needShowDialog = TextUtils.equals(AppUpdateProtocol.UpdateCheckData.YES_VALUE, source.jsonObject.getString(AppUpdateProtocol.UpdateCheckData.NEED_SHOW_DIALOG_KEY));
				}
				res = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return res;
	}

}
