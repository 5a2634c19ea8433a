/*
 * Operation codes and JSON keys for the partner-app HTTP endpoint, with the fields that carry a
 * request's input or a response's raw data.
 */
package com.obvilor.service.partnerapp;

import org.json.JSONArray;

public class PartnerAppProtocol {
	/**
	 * fetchAppList fills mProRes_list with the response's "list" array, and PartnerAppService
	 * reads each element with the KEY_ constants.
	 */
	static class AppListProtocol{
		static final String OPERATION_GET_APP_LIST = "getAppList";
		static final String OPERATION_RETURN_APP_LIST = "returnAppList";
		
		static final String KEY_LIST = "list";
		static final String KEY_APP_ID = "appId";
		static final String KEY_NAME = "name";
		static final String KEY_DESCRIPTION = "description";
		static final String KEY_LOGO_URL = "logoUrl";
		static final String KEY_DOWNLOAD_URL = "downloadUrl";
		static final String KEY_PRIORITY = "priority";
 		
 		public JSONArray mProRes_list;
	}
	
	static class UploadClickRequest{
		static final String OPERATION_UPLOAD_CLICK_EVENT = "uploadClickEvent";
		static final String KEY_APP_ID = "appId";
		
		static final String RESULT_UPLOAD_SUCCESS = "uploadClickEventSucc";
		static final String RESULT_UPLOAD_FAIL = "uploadClickEventFail";
		
		/**
		 * Sent under the "appId" key.
		 */
		public String mProReq_appId;
	}	
}
