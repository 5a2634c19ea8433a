/*
 * Posts the stored lastModifyTime to configHandler. On a successful reply, it fills the data
 * object with the returned list and the newest modify time.
 */
package com.obvilor.service.hideconfig;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.service.hideconfig.HideConfigProtocol.HideConfigData;

import org.json.JSONObject;

/**
 * 
 * HideConfigProtocolImpl 
 * 与隐藏控制相关的protocol实现。
 *
 */
public class HideConfigProtocolImpl {

	private final static String URL = HttpManager.HTTP_SERVER + "configHandler";
	
	
	/**
	 * 从服务器获取所有的隐藏模块
	 */
	static boolean getConfigList(HideConfigData data) {
		try {
			JSONObject postJson = HttpManager.getInstance().getDefaultHttpJSONObject();
			
			postJson.put("code", HideConfigData.CODE_GET_CONFIG_LIST);// 操作行为
			
			postJson.put(HideConfigData.KEY_LAST_MODIFY_TIME, data.mReq_lastModifyTime);
			
			HttpConnection connection = new HttpConnection();
			HttpResult result = connection.execPost(URL, postJson);
			
			// TextUtils.equals accepts a null result string. A null HttpResult or a missing key
			// throws instead, and is caught below, giving false after an assertion.
			if (TextUtils.equals(result.result, "success")) {
				data.mRes_list = result.jsonObject.getJSONArray(HideConfigData.KEY_LIST);
				// If this key is missing, mRes_list has already been set but false is returned, so
				// callers must check the return value before reading either field.
				data.mRes_lastModifyTime = result.jsonObject.getInt(HideConfigData.KEY_RES_LAST_MODIFY_TIME);
				return true;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return false;
	}
}
