/*
 * Serializable record of one partner app built from the server list. The constructor sets every
 * string to empty and the priority to 0, so a fresh instance has no null fields.
 */
package com.obvilor.service.partnerapp;

import java.io.Serializable;

public class PartnerAppDataStruct implements Serializable{
	public String mAppId;
	public String mAppName;
	public String mAppDescription;
	/**
	 * Local path of the icon file, derived from the app id, not the server's logo URL.
	 */
	public String mAppLogoPath;
	public String mAppDownloadUrl;
	public int mAppPriority;
	
	public PartnerAppDataStruct(){
		mAppId = "";
		mAppName = "";
		mAppDescription = "";
		mAppLogoPath = "";
		mAppDownloadUrl = "";
		mAppPriority = 0;
	}
}
