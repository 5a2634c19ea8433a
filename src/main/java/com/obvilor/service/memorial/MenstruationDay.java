/*
 * Extends MemorialDay with menstruation settings: a hasBigAunt flag, a cycle interval, a duration
 * and an advance-notification choice, each with plain accessors. createDefaultMenstruationDay
 * builds the fallback record MemorialService uses when none is stored locally or returned by the
 * server. The nested AheadNotifyType maps each notification choice to a text code and a numeric
 * index.
 */
package com.obvilor.service.memorial;

import com.obvilor.config.LogConfig;
import com.obvilor.utils.dateUtils.PiggyDate;

public class MenstruationDay extends MemorialDay {
	
	private boolean hasBigAunt;
	private int interval ;  //默认28天
	private int duration ;
	private AheadNotifyType aheadNotifyType ;
	
	public boolean hasBigAunt(){
		return hasBigAunt;
	}
	
	public void setHasBigAunt(boolean hasBigAunt){
		this.hasBigAunt = hasBigAunt;
	}
	
	
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public AheadNotifyType getAheadNotifyType() {
		return aheadNotifyType;
	}
	public void setAheadNotifyType(AheadNotifyType aheadNotifyType) {
		this.aheadNotifyType = aheadNotifyType;
	}

	/**
	 * Every default record shares one fixed create time. It uses the current time for both date
	 * fields, interval 28, duration 5, no notification, ADDING status and the SYSTEM_MENSTRUATION
	 * user type.
	 */
	public static MenstruationDay createDefaultMenstruationDay(){
		MenstruationDay day = new MenstruationDay();
		day.setHasBigAunt(false);
		day.setLastModifyTime(PiggyDate.getDateInMillisecond());
		day.setMemorialDate(PiggyDate.getDateInMillisecond());
		day.setInterval(28);
		day.setDuration(5);
		day.setAheadNotifyType(AheadNotifyType.NO_NOTIFY);
		day.setCalendarType(MemorialDay.CalendarType.GREGORIAN);
		day.setCreateTime("00000000333333333");
		day.setStatus(MemorialDay.Status.ADDING);
		day.setUserType(UserType.SYSTEM_MENSTRUATION);
		return day;
	}
	
	public enum AheadNotifyType{
		/**
		 * toString returns the text code, so String.valueOf(NO_NOTIFY) gives "2"; the index is a
		 * separate numeric code.
		 */
		HAS_NOTIFY("1",0) , NO_NOTIFY("2",1);
		
		private AheadNotifyType(String string, int index) {
			this.text = string;
			this.index = index;
		}
		
		public String getText(){
			return this.text;
		}
		
		public int getIndex(){
			return index;
		}
		
		@Override
		public String toString(){
			return this.getText();
		}
		
		/**
		 * Both lookups scan values() in order; for example, findFirstByValue("2") returns
		 * NO_NOTIFY and findFirstByIndex(0) returns HAS_NOTIFY. An unknown key trips
		 * LogConfig.Assert(false) and then yields null.
		 */
		public static AheadNotifyType findFirstByValue(String text) {
			AheadNotifyType[] ats = AheadNotifyType.values();
			for (int j = 0; j < ats.length; j++) {
				if (ats[j].getText().equals(text)) {
					return ats[j];
				}
			}
			LogConfig.Assert(false);
			return null;
		}
		public static AheadNotifyType findFirstByIndex(int index) {
			AheadNotifyType[] ats = AheadNotifyType.values();
			for (int j = 0; j < ats.length; j++) {
				if (ats[j].getIndex()==index) {
					return ats[j];
				}
			}
			LogConfig.Assert(false);
			return null;
		}
		
		private String text;
		private int index ;
	}
}
