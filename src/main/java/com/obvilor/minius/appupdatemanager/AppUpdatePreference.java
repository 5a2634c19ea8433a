/*
 * Stores the latest server release info and the user's choices in a private SharedPreferences
 * file, and reads them back with defaults. setUpdateInfo writes all server fields together. The
 * version getters fall back to the installed app's code or name, so missing data reads as "no
 * newer version". Writes use apply, which saves asynchronously.
 */
package com.obvilor.minius.appupdatemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvilor.utils.VersionUtils;

public class AppUpdatePreference {
    private final String prefName = "app_update_preference";
    private final String keyIgnoreVersionCode = "IGNORE_VERSION_CODE";
    private final String keyServerVersionCode = "SERVER_VERSION_CODE";
    private final String keyServerVersionName = "SERVER_VERSION_NAME";
    private final String keyServerApkUrl = "SERVER_APK_URL";
    private final String keyServerApkMd5 = "SERVER_APK_MD5";
    private final String keyServerApkSize = "SERVER_APK_SIZE";
    private final String keyServerUpdateLog = "SERVER_UPDATE_LOG";
    private final String keyNeedShowDialog = "SERVER_NEED_SHOW_DIALOG";
    private final String keyLastShowNewFlagVersionCode = "LAST_SHOW_NEW_FLAG_VERSION_CODE";
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor editor = null;

    public AppUpdatePreference(Context context) {
        preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // One editor is kept per instance, and each setter applies its own changes.
        editor = preferences.edit();
    }

    /**
     * Defaults to the installed code, so hasUpdate is false when nothing is stored.
     */
    public int getSerVersionCode(Context context){
        int defaultValue = VersionUtils.getVersionCode(context);
        return preferences.getInt(keyServerVersionCode, defaultValue);
    }

    /**
     * Defaults to the installed code, so having no ignore recorded never hides a newer server
     * version.
     */
    public int getIgnoreVersionCode(Context context) {
        int defaultValue = VersionUtils.getVersionCode(context);
        return preferences.getInt(keyIgnoreVersionCode, defaultValue);
    }

    public String getSerVersionName(Context context){
        String defaultValue = VersionUtils.getVersionName(context);
        return preferences.getString(keyServerVersionName, defaultValue);
    }

    public String getSerApkUrl(){
        return preferences.getString(keyServerApkUrl, "");
    }

    public String getSerApkMD5(){
        return preferences.getString(keyServerApkMd5, "");
    }

    public String getSerApkSize(){
        // The size is kept as display text and shown as-is in the prompt.
        return preferences.getString(keyServerApkSize, "0M");
    }

    public String getUpdateLog(){
        return preferences.getString(keyServerUpdateLog, "");
    }

    public boolean getNeedShowDialog(){
        return preferences.getBoolean(keyNeedShowDialog, false);
    }

    /**
     * True when the stored server code is greater than the last code for which the flag was shown.
     * For example, installed 12 and server 13 with nothing recorded gives 13 > 12, so true. After
     * setHasShowSettingNewFlag stores 13, it is false until a code of 14 is stored. With no server
     * code stored, the default equals lastShow, so false.
     */
    public boolean needShowSettingNewFlag(Context context){
        boolean show = false;

        int myDefault = VersionUtils.getVersionCode(context);
        int lastShow = preferences.getInt(keyLastShowNewFlagVersionCode, myDefault);
        if(preferences.getInt(keyServerVersionCode, lastShow) > lastShow){
            show = true;
        }
        return show;
    }

    public void setHasShowSettingNewFlag(Context context){
        editor.putInt(keyLastShowNewFlagVersionCode, getSerVersionCode(context));
        editor.apply();
    }

    /**
     * All seven values go out in one apply.
     */
    public void setUpdateInfo(int versionCode,
                              String versionName,
                              String apkUrl,
                              String apkMd5,
                              String apkSize,
                              String log,
                              boolean needDialog){
        editor.putInt(keyServerVersionCode, versionCode);
        editor.putString(keyServerVersionName, versionName);
        editor.putString(keyServerApkUrl, apkUrl);
        editor.putString(keyServerApkMd5, apkMd5);
        editor.putString(keyServerApkSize, apkSize);
        editor.putString(keyServerUpdateLog, log);
        editor.putBoolean(keyNeedShowDialog, needDialog);
        editor.apply();
    }

    public void setIgnoreVersionCode(int ignoreCode){
        editor.putInt(keyIgnoreVersionCode, ignoreCode);
        editor.apply();
    }

    /**
     * Writing 0 means any positive server code is no longer treated as ignored.
     */
    public void resetIgnoreVersionCode(){
        editor.putInt(keyIgnoreVersionCode, 0);
        editor.apply();
    }
}
