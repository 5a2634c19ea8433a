/*
 * Posts partner-app requests to the partnerAppHandler URL over HTTP. Each call starts from
 * HttpManager's default JSON and sets "code" to the operation. A call succeeds only when a
 * response came back and its result is "success"; any other outcome, including an exception,
 * returns false.
 */
package com.obvilor.service.partnerapp;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnerAppProtocolImpl {
	private static final String PARTNER_APP_URL = HttpManager.HTTP_SERVER + "partnerAppHandler"; 
	
	static boolean fetchAppList(PartnerAppProtocol.AppListProtocol protocol){
		try {
			JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJson.put("code", PartnerAppProtocol.AppListProtocol.OPERATION_GET_APP_LIST);
			HttpResult response = new HttpConnection().execPost(PARTNER_APP_URL, httpJson);
			if(response != null && response.result.equals("success")){
				// The array is handed over raw; PartnerAppService parses it into
				// PartnerAppDataStruct entries.
				protocol.mProRes_list = response.jsonObject.getJSONArray(PartnerAppProtocol.AppListProtocol.KEY_LIST);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return false;
	}
	
	static boolean uploadClickEvent(PartnerAppProtocol.UploadClickRequest protocol){
		try {
			JSONObject httpJson = HttpManager.getInstance().getDefaultHttpJSONObject();
			httpJson.put("code", PartnerAppProtocol.UploadClickRequest.OPERATION_UPLOAD_CLICK_EVENT);
			httpJson.put(PartnerAppProtocol.UploadClickRequest.KEY_APP_ID, protocol.mProReq_appId);
			HttpResult response = new HttpConnection().execPost(PARTNER_APP_URL, httpJson);
			// Only the result string is checked; the response body is not read.
			if(response != null && response.result.equals("success")){
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		return false;
	}
}
