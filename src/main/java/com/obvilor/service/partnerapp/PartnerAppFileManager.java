/*
 * Builds local paths for partner app icons. They sit in a partnerApp folder under FileManager's
 * base directory, and each file is named with the app id plus the ".minius" suffix.
 */
package com.obvilor.service.partnerapp;

import com.obvilor.storage.FileManager;

import java.io.File;

public class PartnerAppFileManager {
	private static final String PARTNER_APP_DIR_NAME = "partnerApp";
	private static final String APP_ICON_NAME = ".minius";
	
	/**
	 * For example, appId "a1" gives "a1.minius".
	 */
	public static String getAppIconName(String appId){
		return appId + APP_ICON_NAME;
	}
	
	/**
	 * Creates the folder if it is missing, so a download can write into it; getAppIconPath only
	 * builds the string and creates nothing.
	 */
	public static String getAppIconDir(){
		String path = FileManager.getInstance().getBaseDirectoryPath() + File.separator + PARTNER_APP_DIR_NAME;
		File dir = new File(path);
		if(!dir.exists() || !dir.isDirectory()){
			dir.mkdirs();
		}
		return path;
	}
	
	public static String getAppIconPath(String appId){
		return FileManager.getInstance().getBaseDirectoryPath() + File.separator 
				+ PARTNER_APP_DIR_NAME + File.separator + getAppIconName(appId);
	}
}
