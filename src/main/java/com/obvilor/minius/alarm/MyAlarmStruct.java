/*
 * A serializable record of one alarm: the config methods fill it, and the getters feed
 * MyAlarmUtil's time sums and its PendingIntent. The name is both the alarm's key and, through its
 * hash, its PendingIntent request code, so reusing a name addresses the same alarm.
 */
package com.obvilor.minius.alarm;

import android.app.AlarmManager;

import java.io.Serializable;

/**
 * One stored alarm: its name is its key, the trigger time, how it repeats and the text of its
 * notification. A one-shot alarm stays valid until its expire time; a repeating one until its
 * trigger passes.
 */
public class MyAlarmStruct implements Serializable {
	/**
	 * Fixed, so stored alarms still deserialize after field changes that Java serialization treats
	 * as compatible.
	 */
	private static final long serialVersionUID = 1L;

	public enum Status {OPENED, CLOSED}

	public enum PeriodType {ONE_SHOT, EVERY_MONTH, EVERY_HUNDRED, EVERY_YEAR}

	public enum Category {MEMORIAL_ALARM, PET_CAT_ALARM}

	private String name;
	private Status status;
	private PeriodType periodType;
	private String notifyMessage;
	private Category category;
	private long triggerAtMillis;
	private long expireAtMillis;
	/**
	 * Never set by the config methods; it has its own setter and is read when the alarm repeats
	 * yearly.
	 */
	private boolean lunarTime;
	// the offset the trigger keeps before the day it reminds of (a lunar date is read after it)
	private long timeMarkMinus;

	public void configRepeatAlarm(String name, Status status, PeriodType periodType, String notifyMessage, Category category, long triggerAtMillis) {
		// For a repeating alarm the window ends at its own trigger, because expire is set equal to
		// trigger.
		configOneshotAlarm(name, status, periodType, notifyMessage, category, triggerAtMillis, triggerAtMillis);
	}

	public void reConfigRepeatAlarm(MyAlarmStruct alarm, String name, Status status, PeriodType periodType, String notifyMessage, Category category, long triggerAtMillis) {
		// Configures the alarm passed in, not this one; this object is left unchanged.
		alarm.configRepeatAlarm(name, status, periodType, notifyMessage, category, triggerAtMillis);
	}

	public void reConfigRepeatAlarm(MyAlarmStruct alarm, String name, Status status, PeriodType periodType, String notifyMessage, Category category, long triggerAtMillis, long timeMarkMinus) {
		alarm.configRepeatAlarm(name, status, periodType, notifyMessage, category, triggerAtMillis);
		// timeMarkMinus is set only here; the other config paths leave it as it was, which is 0
		// for a new object.
		alarm.timeMarkMinus = timeMarkMinus;
	}

	/**
	 * Leaves lunarTime and timeMarkMinus untouched.
	 */
	public void configOneshotAlarm(String name, Status status, PeriodType periodType, String notifyMessage, Category category, long triggerAtMillis, long expireAtMillis) {
		this.name = name;
		this.status = status;
		this.periodType = periodType;
		this.notifyMessage = notifyMessage;
		this.category = category;
		this.triggerAtMillis = triggerAtMillis;
		this.expireAtMillis = expireAtMillis;
	}

	/** Moves the alarm to a new time, keeping the length of its window. */
	public void resetTrigger(long triggerAtMillis) {
		// Must run before the assignment below, since it reads the old trigger. Example: trigger
		// 1000 and expire 5000, reset to 3000, adds 2000 to expire, giving 7000 and keeping the
		// 4000 ms window.
		expireAtMillis += triggerAtMillis - this.triggerAtMillis;
		this.triggerAtMillis = triggerAtMillis;
	}

	public String getName() {
		return name;
	}

	public Status getStatus() {
		return status;
	}

	public PeriodType getPeriodType() {
		return periodType;
	}

	public String getNotifyMessage() {
		return notifyMessage;
	}

	public Category getCategory() {
		return category;
	}

	public long getTriggerAtMillis() {
		return triggerAtMillis;
	}

	/**
	 * Unlike resetTrigger, this leaves expire where it is, so the window grows or shrinks.
	 */
	public void setTriggerAtMillis(long triggerAtMillis) {
		this.triggerAtMillis = triggerAtMillis;
	}

	public long getExpireAtMillis() {
		return expireAtMillis;
	}

	public boolean isLunarTime() {
		return lunarTime;
	}

	public void setLunarTime(boolean lunarTime) {
		this.lunarTime = lunarTime;
	}

	public long getTimeMarkMinus() {
		return timeMarkMinus;
	}

	public int getAlarmType() {
		// Wall-clock time, and the alarm wakes the device.
		return AlarmManager.RTC_WAKEUP;
	}

	public int getRequestCode() {
		// Equal names give equal codes, so scheduling again under a name updates the existing
		// PendingIntent instead of adding a new one.
		return name.hashCode();
	}
}
