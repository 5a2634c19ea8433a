/*
 * Holds the wire keys and values of the app-update check, plus a plain carrier for one request and
 * its parsed reply.
 */
package com.obvilor.service.appupdate;

public class AppUpdateProtocol {
	
	
	
	
	static class UpdateCheckData{
		static final String CHECK_APP_UPDATE_ACTION = "checkAppUpdate";
		static final String REQ_VERSION_CODE_KEY = "versionCode";
		
		
		static final String RETURN_APP_UPDATE_ACTION = "returnAppUpdate";		
		/**
		 * The reply's updated key holds yes or no; the version, log, APK URL, MD5, size and dialog
		 * fields are read only when it is yes.
		 */
		static final String UPDATED_KEY = "updated";
		static final String YES_VALUE = "yes";
		static final String NO_VALUE = "no";
		
		/**
		 * Same string as the request key.
		 */
		static final String VERSION_CODE_KEY = "versionCode";
		static final String VERSION_NAME_KEY = "version";
		static final String UPDATE_LOG_KEY = "updateLog";
		static final String APK_URL_KEY = "apkUrl";
		static final String APK_MD5_KEY = "apkMd5";
		static final String APK_SIZE_KEY = "apkSize";
		static final String NEED_SHOW_DIALOG_KEY = "needShowDialog";
		
	    public boolean mRes_hasUpdate;
		public int mReq_versionCode;
		
	    public int mRes_versionCode;
	    public String mRes_versionName;
	    public String mRes_updateLog;
	    public String mRes_apkUrl;
	    public String mRes_apkSize;
	    public String mRes_apkMD5;
	    public boolean mRes_needShowDialog;
		
	}
}
