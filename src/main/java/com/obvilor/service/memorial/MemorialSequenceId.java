/*
 * Stores a single MenstruationDay as one JSON string under the "MENSTRUATION" key of the
 * preferences that SharedPreferencesSequenceId provides for the MEMORIAL module. Writing
 * serializes each field, turning enums into their toString() form; reading parses the string back
 * and maps each enum through its findFirstByValue. The key names used in the write and the read
 * must stay identical, or stored records stop loading.
 */
package com.obvilor.service.memorial;

import android.content.SharedPreferences;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.GlobalContext;
import com.obvilor.storage.SharedPreferencesSequenceId;

import org.json.JSONObject;

public class MemorialSequenceId extends SharedPreferencesSequenceId{
	
	private static final String ID = "2";
	
	public MemorialSequenceId() {
		super(GlobalContext.Module.MEMORIAL);
	}
	
	public void writeMenstruationInfoToLocal(MenstruationDay menstruationDay ) {
		
		// Writing replaces any earlier record, since the same "MENSTRUATION" key is reused each
		// time.
		SharedPreferences.Editor localFileEditor = getPreferences().edit();
		try {
			JSONObject jsonObjectOuter = new JSONObject();
			jsonObjectOuter.put("HAS_BIG_AUNT", menstruationDay.hasBigAunt());
			jsonObjectOuter.put("MODIFY_TIME", menstruationDay.getLastModifyTime());
			jsonObjectOuter.put("DATE", menstruationDay.getMemorialDate());
			jsonObjectOuter.put("INTERVAL", menstruationDay.getInterval());
			jsonObjectOuter.put("DURATION", menstruationDay.getDuration());
			// Enums are stored by toString() and read back by findFirstByValue, so changing an
			// enum's string form changes how records already saved map back.
			jsonObjectOuter.put("NOTIFY_TYPE", menstruationDay.getAheadNotifyType().toString());
			jsonObjectOuter.put("CALENDAR_TYPE", menstruationDay.getCalendarType().toString());
			jsonObjectOuter.put("CREATE_TIME", menstruationDay.getCreateTime());
			jsonObjectOuter.put("USER_TYPE", menstruationDay.getUserType().toString());
			jsonObjectOuter.put("STATUS", menstruationDay.getStatus().toString());
			
			localFileEditor.putString("MENSTRUATION", jsonObjectOuter.toString());
			// apply() updates the in-memory preferences at once and writes to disk asynchronously,
			// so the method can return before the write reaches disk.
			localFileEditor.apply();
		}
		catch(Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	/**
	 * Returns null when nothing is stored, or when the stored JSON fails to parse or lacks a key;
	 * parsedDay is assigned to the result only after every field is read, so a partly filled
	 * record is never returned.
	 */
	public MenstruationDay readMenstruationInfoFromLocal() {
		
		MenstruationDay menstruationDay = null;
		
		String contentJson = getPreferences().getString("MENSTRUATION", null);
		if (contentJson != null) {
			try {
				JSONObject jsonObject = new JSONObject(contentJson);
				MenstruationDay parsedDay = new MenstruationDay();
				
				parsedDay.setHasBigAunt(jsonObject.getBoolean("HAS_BIG_AUNT"));
				parsedDay.setLastModifyTime(jsonObject.getString("MODIFY_TIME"));
				parsedDay.setMemorialDate(jsonObject.getString("DATE"));
				parsedDay.setInterval(jsonObject.getInt("INTERVAL"));
				parsedDay.setDuration(jsonObject.getInt("DURATION"));
				parsedDay.setAheadNotifyType(MenstruationDay.AheadNotifyType.findFirstByValue(jsonObject.getString("NOTIFY_TYPE")));
				parsedDay.setCalendarType(MemorialDay.CalendarType.findFirstByValue(jsonObject.getString("CALENDAR_TYPE")));
				parsedDay.setCreateTime(jsonObject.getString("CREATE_TIME"));
				parsedDay.setUserType(MemorialDay.UserType.findFirstByValue(jsonObject.getString("USER_TYPE")));
				parsedDay.setStatus(MemorialDay.Status.findFirstByValue(jsonObject.getString("STATUS")));
				menstruationDay = parsedDay;
			}
			catch(Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
		
		return menstruationDay;
	}
}
