/*
 * Builds the app's storage paths under the external storage root. Every directory getter goes
 * through FileDirStrManager.getDirStr, so a directory is created the first time it is asked for.
 * Per-person folders are rebuilt on each call from GlobalContext.getPersonId(), so they follow the
 * current account, and after closeContext they resolve under "-1". Paired getters with and without
 * the "Path" suffix return the same value. formatImageName and unFormatImageName swap the
 * extensions using gPNG and gJPG, which matches DBManager.OpReplaceChars_2_3_3.
 */
package com.obvilor.storage;

import android.os.Environment;

import java.io.File;

public class FileManager {
	private static final String APP_DIR_NAME = "app";
	private static FileManager instance = null;
	/**
	 * The head photo names below copy this value when the class loads, so changing gPNG later does
	 * not change them, although it does change formatImageName.
	 */
	public static String gPNG = "gnp";// png替换成别的字符串
	public static String gJPG = "gpj";// jpg替换成别的字符串
	/**
	 * Computed once when the class loads, so a later change to the external storage root is not
	 * picked up.
	 */
	private static String baseDirectory = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ APP_DIR_NAME;
							
	private static String houseDirectory = baseDirectory + File.separator
			+ "house";
	private static String tempDirectory = baseDirectory + File.separator
			+ "temp";
	
	private static final String personHeadPhotoName = "profileHeadPhoto" + "."
			+ FileManager.gPNG;
	private static final String personHeadPhotoNameTemp = "temp_"
			+ personHeadPhotoName;// 临时文件夹中存在的item的名字

	private static final String matchHeadPhotoName = "profileMatchHeadPhoto"
			+ "." + FileManager.gPNG;

	private FileManager() {
	}

	public static synchronized FileManager getInstance() {
		if (instance == null)
			instance = new FileManager();
		return instance;
	}

	/**
	 * Returns true only for MEDIA_MOUNTED, which means a card mounted read-only counts as
	 * unusable.
	 */
	public boolean isSDCardUsable() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	public String getBaseDirectoryPath() {
		final String baseDir = FileDirStrManager.getDirStr(baseDirectory);
		return baseDir;
	}
	
	public String getBaseDirectory() {
		return getBaseDirectoryPath();
	}
	
	/**
	 * The person id is read on every call. Because getDirStr caches by full path, each account's
	 * folder is created once.
	 */
	public String getPersonDirectoryPath() {
		final String dir = FileDirStrManager.getDirStr(getBaseDirectory()
				+ File.separator + GlobalContext.getPersonId());
		return dir;
	}
	
	public String getPersonDirectory() {
		return getPersonDirectoryPath();
	}
	
	/**
	 * 应用程序的房屋配置文件夹
	 */
	public String getAppliactionHouseDirectoryPath() {
		final String dir = FileDirStrManager.getDirStr(houseDirectory);
		return dir;
	}
	
	public String getAppliactionHouseDirectory(){
		return getAppliactionHouseDirectoryPath();
	}	
	
	
	public String getTempDirectoryPath() {
		final String dir = FileDirStrManager.getDirStr(tempDirectory);
		return dir;
	}
	
	public String getTempDirectory() {
		return getTempDirectoryPath();
	}
	
	public String getProfileDirectoryPath() {
		final String dir = FileDirStrManager.getDirStr(getPersonDirectory()
				+ File.separator + "profile");
		return dir;
	}
	
	public String getProfileDirectory() {
		return getProfileDirectoryPath();
	}


	public String getPersonHeadPhotoName() {
		return personHeadPhotoName;
	}

	public String getMatchHeadPhotoName() {
		return matchHeadPhotoName;
	}

	public String getPersonHeadPhotoNameTemp() {
		return personHeadPhotoNameTemp;
	}

	public String getAlbumDirectoryPath() {
		final String dir = FileDirStrManager.getDirStr(getPersonDirectory()
				+ File.separator + "album");
		return dir;
	}
	
	public String getAlbumDirectory() {
		return getAlbumDirectoryPath();
	}

	public String getChatDirectoryPath() {
		final String dir = FileDirStrManager.getDirStr(getPersonDirectoryPath()
				+ File.separator + "chat");
		return dir;
	}
	
	public String getChatDirectory() {
		return getChatDirectoryPath();
	}

	private String getChatImageDirectoryPath() {
		final String dir = FileDirStrManager.getDirStr(getChatDirectory()
				+ File.separator + "image");
		return dir;
	}
	
	public String getChatImgDirectory() {
		return getChatImageDirectoryPath();
	}

	public String getChatVoiceDirectoryPath() {
		final String dir = FileDirStrManager.getDirStr(getChatDirectory()
				+ File.separator + "voice");
		return dir;
	}
	
	public String getChatVoiceDirectory() {
		return getChatVoiceDirectoryPath();
	}
	
	/**
	 * The BEFORE and AFTER getters call this first, so the parent "http" folder is created before
	 * the child.
	 */
	public String getHttpTempDirectory(){
		final String dir = FileDirStrManager.getDirStr(getPersonDirectory()
				+ File.separator + "http");
		return dir;
	}
	
	public String getHttpTempDirectoryBefore(){
		final String dir = FileDirStrManager.getDirStr(getHttpTempDirectory()
				+ File.separator + "BEFORE");
		return dir;
	}
	
	public String getHttpTempDirectoryAfter(){
		final String dir = FileDirStrManager.getDirStr(getHttpTempDirectory()
				+ File.separator + "AFTER");
		return dir;
	}
	
	/**
	 * Null returns null. Every occurrence is replaced, not just the suffix, so "x.png.jpg" becomes
	 * "x.gnp.gpj".
	 */
	public String formatImageName(String fileName) {
		String result = fileName;

		if (null != result) {
			result = result.replace(".png", "." + FileManager.gPNG);
			result = result.replace(".jpg", "." + FileManager.gJPG);
		}

		return result;
	}

	/**
	 * A name that already used the swapped extension is also restored. For example, "a.gnp" comes
	 * back as "a.png" even though formatImageName never produced it.
	 */
	public String unFormatImageName(String fileName) {
		String result = fileName;

		if (null != result) {
			result = result.replace("." + FileManager.gPNG, ".png");
			result = result.replace("." + FileManager.gJPG, ".jpg");
		}

		return result;
	}
}
