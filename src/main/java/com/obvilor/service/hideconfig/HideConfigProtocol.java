/*
 * Defines the getConfigList request and returnConfigList reply for the configHandler endpoint. It
 * also holds the request time and the returned list and time.
 */
package com.obvilor.service.hideconfig;

import org.json.JSONArray;

public class HideConfigProtocol {
	
	/**
	 * configHandler
		上行(code):getConfigList
			请求数据:
				lastModifyTime(Int):最后一次修改时间
		
		下行(code):returnConfigList
			返回数据:
				lastModifyTime(Int):最新修改时间
				list(数组):要隐藏的列表
	 */
	static class HideConfigData {
		// getConfigList
		static final String CODE_GET_CONFIG_LIST = "getConfigList";//上行
		static final String KEY_LAST_MODIFY_TIME = "lastModifyTime";

		static final String CODE_RETURN_CONFIG_LIST = "returnConfigList";//下行
		/**
		 * Same key string as the request key; the reply carries its newest time under it.
		 */
		static final String KEY_RES_LAST_MODIFY_TIME = "lastModifyTime";
		static final String KEY_LIST = "list";
		static final String KEY_MODULE = "module";
		static final String KEY_IS_SHOW = "isShow";
		
		/**
		 * Raw array of entries exactly as received; it is not parsed in this class.
		 */
		public JSONArray mRes_list;
		public int mRes_lastModifyTime;
		public int mReq_lastModifyTime;
	}
}
