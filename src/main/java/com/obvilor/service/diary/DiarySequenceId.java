/*
 * Keeps the diary module's sequence id in SharedPreferences under the key below, inside
 * preferences the superclass chooses for GlobalContext.Module.DIARY.
 */
package com.obvilor.service.diary;

import android.content.SharedPreferences;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;

/*
	Diary 模块 
	本地存储SequenceID
*/
public class DiarySequenceId extends SharedPreferencesSequenceId  {
	//本地SequenceID
	final private String sequenceIdKey = "LAST_MODIFY_SEQUENCE_ID";
	
	public DiarySequenceId(){
		super(GlobalContext.Module.DIARY);	
	}

	
	@Override
	public void setSequenceId(String newId){		
		try {
			SharedPreferences.Editor editor = getPreferences().edit();
			editor.putString(sequenceIdKey, newId);
			// apply() updates memory at once and writes to disk asynchronously, so no result is
			// reported here.
			editor.apply();
		} catch (Exception ex){
			ex.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
};
