/*
 * Keeps one boolean "finished" flag per key, in a private SharedPreferences file for each task:
 * the fixed name, an underscore, then the task key. If any argument is null, nothing is read or
 * written.
 */
package com.obvilor.minius.petcat.petcattask;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PetCatPreference {
	  private static final String PREFERENCE_NAME = "PET_CAT_TASK_PREFERENCE";
	private static final String LAST_DAY_KEY="last_day";
	  
	  public static boolean getIsFinishedByTaskKey(Activity activity,String taskKey,String key){
		  if(activity==null||taskKey==null||key==null){
			  return false;
		  }
		  
		  SharedPreferences preference=activity.getSharedPreferences(PREFERENCE_NAME+"_"+taskKey, Context.MODE_PRIVATE);
		  // A key that was never written reads as false.
		  return preference.getBoolean(key, false);
	  }

	  public static void setFinishStateByTaskKey(Activity activity,String taskKey,String key,boolean value){
		  if(activity==null||taskKey==null||key==null){
			  return;
		  }
		  SharedPreferences preference=activity.getSharedPreferences(PREFERENCE_NAME+"_"+taskKey, Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor=preference.edit();
		  editor.putBoolean(key, value);
		  // apply() updates the in-memory map at once and writes to disk in the background.
		  editor.apply();
	  }
}
