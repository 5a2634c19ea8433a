/*
 * Per-user SharedPreferences store, with each user's file named prefsName plus "_" plus loginId.
 * It keeps a flag for which screen was last active, chat or album, and a photo's path, name and
 * date. All writes go through apply, so they are visible in memory at once and reach disk
 * asynchronously. The getters return null when a value is unset, while the lastActivityIs checks
 * compare the stored flag with the public constants. resetLastActivity clears the flag and all
 * three file values in one edit.
 */
package com.obvilor.minius.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Get&&set the preference info.
 * 
 */
public class TakePhotoPreference
{
    /**
     * Base of every file name; for loginId "42" the file is VIEW_TAKE_PHOTO_PREFERENCE_42.
     */
    private static String prefsName = "VIEW_TAKE_PHOTO_PREFERENCE";
    private static final String fileNameKey = "NAME";
    private static final String filePathKey = "PATH";
    private static final String fileDateKey = "DATE";
    private static String lastActivityKey = "LAST_ACTIVITY_FLAG";
    /**
     * These public values are what gets stored under lastActivityKey, and callers may compare
     * against them.
     */
    public static String gLastIsChatActivity = "LAST_ACTIVITY_IS_CHAT";
    public static String gLastIsAlbumActivity = "LAST_ACTIVITY_IS_ALBUM";

    /**
     * Created on first getInstance call; it holds no data itself, because everything is read from
     * preferences on each call.
     */
    private static TakePhotoPreference instance = null;

    public static TakePhotoPreference getInstance()
    {
        if (instance == null)
            instance = new TakePhotoPreference();
        return instance;
    }

    public void setLastActivityIsChat(Context context,String loginId)
    {
        // With a null id or context the method returns without writing anything.
        if (loginId == null || context == null)
            return;

        // Set preference info.
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(lastActivityKey, gLastIsChatActivity);
        editor.apply();
    }

    public void setLastActivityIsAlbum(Context context,String loginId)
    {
        if (loginId == null || context == null)
            return;

        // Set preference info.
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(lastActivityKey, gLastIsAlbumActivity);
        editor.apply();
    }

    public void resetLastActivity(Context context,String loginId)
    {
        if (loginId == null || context == null)
            return;

        // Set preference info.
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // An empty flag rather than a removed key makes both lastActivityIsChat and
        // lastActivityIsAlbum return false.
        editor.putString(lastActivityKey, "");
        // On Android, putString with null removes the key, so the file getters return null
        // afterwards.
        editor.putString(filePathKey, null);
        editor.putString(fileNameKey, null);
        editor.putString(fileDateKey, null);
        editor.apply();
    }
    
    /**
     * There is no null guard here; a null loginId builds a file name ending in "_null", which the
     * setters never write because they return early on null.
     */
    public boolean lastActivityIsChat(Context context,String loginId){
    	// Get preference info.
    	SharedPreferences preferences = context
    			.getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
    	
    	// The default "" means a missing flag compares unequal to both constants.
    	String record = preferences.getString(lastActivityKey, "");
    	    	
    	return (record.equals(gLastIsChatActivity));
    }
    
    public boolean lastActivityIsAlbum(Context context,String loginId){
    	// Get preference info.
    	SharedPreferences preferences = context
    			.getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
    	
    	String record = preferences.getString(lastActivityKey, "");
    	    	
    	return (record.equals(gLastIsAlbumActivity));
    }
    
    public String getFilePath(Context context,String loginId)
    {
        // Get preference info.
    	SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
    	
    	// Null when unset or after a reset, so callers must handle null.
    	String record = preferences.getString(filePathKey, null);
    	    	
    	return record;
    }

    public String getFileName(Context context,String loginId)
    {
        // Get preference info.
    	SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);

    	String record = preferences.getString(fileNameKey, null);
    	    	
    	return record;
    }

    public String getFileDate(Context context,String loginId)
    {
        // Get preference info.
    	SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
    	
    	String record = preferences.getString(fileDateKey, null);
    	    	
    	return record;
    }

    // Set user info key&&value.
    public void setFilePath(Context context,String loginId, String filePath)
    {
        // A null filePath is ignored rather than stored, so clearing the path has to go through
        // resetFilePath or resetLastActivity.
        if (loginId == null || filePath == null)
            return;

        // Set preference info.
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(filePathKey, filePath);
        editor.apply();
    }

    public void setFileName(Context context,String loginId, String fileName)
    {
        if (loginId == null || fileName == null)
            return;

        // Set preference info.
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(fileNameKey, fileName);
        editor.apply();
    }

    public void setFileDate(Context context,String loginId, String fileDate)
    {
        // Unlike setFilePath and setFileName, this setter also returns early on a null context.
        if (loginId == null || fileDate == null||context == null)
            return;

        // Set preference info.
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(fileDateKey, fileDate);
        editor.apply();
    }

    public void resetFilePath(Context context,String loginId)
    {
        // Skips a null id and the literal id "-1", so the file for "-1" is never cleared here; the
        // other reset methods below do the same.
        if (loginId == null || loginId.equals("-1"))
            return;

        // Set preference info.
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writing null removes only the path key, leaving the name, date and last-activity flag as
        // they were.
        editor.putString(filePathKey, null);
        editor.apply();
    }

    public void resetFileName(Context context,String loginId)
    {
        if (loginId == null || loginId.equals("-1"))
            return;

        // Set preference info.
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(fileNameKey, null);
        editor.apply();
    }
    
    public void resetFileDate(Context context,String loginId)
    {
        if (loginId == null || loginId.equals("-1"))
            return;

        // Set preference info.
        SharedPreferences preferences = context
                .getSharedPreferences(prefsName + "_"+loginId, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(fileDateKey, null);
        editor.apply();
    }
}
