/*
 * Schedules locally stored alarms with the system AlarmManager, with at most one registered at a
 * time. startFromFirstAlarm cancels every stored alarm's registration and arms the earliest OPENED
 * one; addAlarm, updateAlarm and triggerNextAlarm all end by calling it. Alarm records live in
 * MyAlarmPreference keyed by name, and MyAlarmUtil supplies expiry checks, next trigger times and
 * the broadcast intents. When an alarm fires, MyAlarmReceiver calls triggerNextAlarm, which
 * advances a periodic alarm or deletes a one-shot and then re-arms, so the chain continues.
 */
package com.obvilor.minius.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class MyAlarmManager {
	private Context context;
	private AlarmManager alarmManager;

	private static MyAlarmManager instance = null;

	/**
	 * Only the context from the first call is kept; later arguments are ignored.
	 */
	public static MyAlarmManager getInstance(Context context) {
		if(instance == null) {
			instance = new MyAlarmManager(context);
		}

		return instance;
	}

	private MyAlarmManager(Context context) {
		this.context = context;
		this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
	}
	
	/**
	 * A single pass repairs stale alarms and tracks the smallest trigger time among OPENED alarms;
	 * alarms that are not OPENED are still updated and saved but never armed. For example, with
	 * open alarms at now+5 min and now+2 min, plus one whose preset time has passed (the second
	 * branch), the last one gets now+10 s, which is the smallest, so it is armed.
	 */
	public void startFromFirstAlarm() {
		// 找到最先触发的Alarm
		List<MyAlarmStruct> alarms = MyAlarmPreference.readAllAlarmsFromPreferences(context);
		long minTriggerAtMillis = Long.MAX_VALUE;
		int minIndex = -1;
		
		for (int i = 0; i < alarms.size(); i++) {
			MyAlarmStruct alarm = alarms.get(i);
			// Expired one-shot alarms are deleted and never armed; periodic ones get their next
			// time from MyAlarmUtil and are saved before being compared.
			if (MyAlarmUtil.isAlarmExpired(alarm)) {	
				// 已经到期，需要找到下一次触发
				if (alarm.getPeriodType() == MyAlarmStruct.PeriodType.ONE_SHOT) {
					// 一次性，删除
					deleteAlarm(alarm.getName());
				}
				else {
					// 重置下次触发
					long triggerAtMillis = MyAlarmUtil.getNextAlarmTriggerAtMillis(alarm);
					alarm.resetTrigger(triggerAtMillis);
					MyAlarmPreference.writeAlarmToPreferences(context, alarm);
					
					if (triggerAtMillis < minTriggerAtMillis && MyAlarmStruct.Status.OPENED == alarm.getStatus()) {
						minTriggerAtMillis = triggerAtMillis;
						minIndex = i;					
					}
				}
			}
			else if (MyAlarmUtil.isAlarmTriggerTimeExpired(alarm)) {	
				// 预设时间已经到，10秒后触发
				long triggerAtMillis = System.currentTimeMillis() + 10 * 1000L;
				// The alarm is kept and rescheduled to fire 10 seconds from now, not dropped.
				alarm.setTriggerAtMillis(triggerAtMillis);
				MyAlarmPreference.writeAlarmToPreferences(context, alarm);
				
				if (triggerAtMillis < minTriggerAtMillis && MyAlarmStruct.Status.OPENED == alarm.getStatus()) {
					minTriggerAtMillis = triggerAtMillis;
					minIndex = i;
				}
			}
			else if (alarm.getTriggerAtMillis() < minTriggerAtMillis && MyAlarmStruct.Status.OPENED == alarm.getStatus()) {
				// 没有达到预计时间，取最小值
				minTriggerAtMillis = alarm.getTriggerAtMillis();
				minIndex = i;
			}
		}

		// Every alarm read is cancelled, including any deleted above, so only the alarm set below
		// stays registered. minIndex still points into this unchanged list.
		cancelAlarms(alarms);
		// minIndex stays -1 when there are no alarms or no OPENED alarm remains, and then nothing
		// is armed.
		if (minIndex >= 0) {
			// 设置定时器
			MyAlarmStruct alarm = alarms.get(minIndex);		
			// A one-time system alarm; the next one is armed from triggerNextAlarm when this one
			// is received.
			alarmManager.set(alarm.getAlarmType(), alarm.getTriggerAtMillis(), MyAlarmUtil.getAlarmOperation(context, alarm));
		}
	}
	
	/**
	 * The stored records stay, so a later startFromFirstAlarm can arm them again.
	 */
	public void cancelAllAlarms() {
		// 记得cancelAlarms，不要deleteAlarms 
		List<MyAlarmStruct> alarms = MyAlarmPreference.readAllAlarmsFromPreferences(context);
		for (int i = 0; i < alarms.size(); i++) {
			cancelAlarm(alarms.get(i));
		}
	}

	/**
	 * Only the stored records are cleared; a registration that is already armed stays, and if it
	 * fires the receiver finds no record and does nothing.
	 */
	public void deleteAllAlarms() {
		MyAlarmPreference.clearPreferences(context);
	}
	
	private void cancelAlarms(List<MyAlarmStruct> alarms) {
		for (int i = 0; i < alarms.size(); i++) {
			cancelAlarm(alarms.get(i));
		}
	}
	
    public void addAlarm(MyAlarmStruct alarm) {
        MyAlarmPreference.writeAlarmToPreferences(context, alarm);
        startFromFirstAlarm();
    }
    
    /**
     * Removing under the old name first means a renamed alarm leaves no stale record behind.
     */
    public void updateAlarm(String name, MyAlarmStruct alarm) {
        MyAlarmPreference.removeAlarmFromPreferences(context, name);
        MyAlarmPreference.writeAlarmToPreferences(context, alarm);
        startFromFirstAlarm();
    }
    
    /**
     * This method and setAlarmTriggerToNext only save the record; nothing is rescheduled until
     * startFromFirstAlarm runs. An unknown name is ignored.
     */
    public void resetAlarmTrigger(String name, long triggerAtMillis) {
    	MyAlarmStruct alarm = MyAlarmPreference.readAlarmFromPreferences(context, name);
    	if (alarm != null) {
        	alarm.resetTrigger(triggerAtMillis);
        	MyAlarmPreference.writeAlarmToPreferences(context, alarm);    		
    	}
    }
    
    public void setAlarmTriggerToNext(String name) {
    	MyAlarmStruct alarm = MyAlarmPreference.readAlarmFromPreferences(context, name);
    	if (alarm != null) {
    		long nextTriggerAtMillis = MyAlarmUtil.getNextAlarmTriggerAtMillis(alarm);
        	alarm.resetTrigger(nextTriggerAtMillis);
        	MyAlarmPreference.writeAlarmToPreferences(context, alarm);    		
    	}
    }

    /**
     * Each addAlarm reruns the full scan, so adding n alarms cancels and re-arms n times.
     */
    public void addAlarms(List<MyAlarmStruct> alarms) {
        for (int i = 0; i < alarms.size(); i++) {
        	MyAlarmStruct alarm = alarms.get(i);
            addAlarm(alarm);            
        }
    }
	    
	/**
	 * Looks up the stored record; nothing is cancelled when no record exists under the name.
	 */
	public void cancelAlarm(String name) {
    	MyAlarmStruct alarm = MyAlarmPreference.readAlarmFromPreferences(context, name);
    	if (alarm != null) {
    		Intent alarmIntent = MyAlarmUtil.getAlarmIntent(context, alarm);
    		// The PendingIntent is rebuilt from the same request code and intent, so
    		// AlarmManager.cancel matches the one that was registered.
    		PendingIntent alarmOperation = PendingIntent.getBroadcast(context, alarm.getRequestCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    		alarmManager.cancel(alarmOperation);
    	}
	}

	public void cancelAlarm(MyAlarmStruct alarm) {
    	if (alarm != null) {
    		Intent alarmIntent = MyAlarmUtil.getAlarmIntent(context, alarm);
    		PendingIntent alarmOperation = PendingIntent.getBroadcast(context, alarm.getRequestCode(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    		alarmManager.cancel(alarmOperation);
    	}
	}

    /**
     * cancelAlarm(name) reads the stored record to build the matching intent, which is why the
     * cancel must come before the removal.
     */
    public void deleteAlarm(String name) {
    	MyAlarmStruct alarm = MyAlarmPreference.readAlarmFromPreferences(context, name);
    	if (alarm != null) {
	    	// 已在preference里，先cancel，再delete。
    		cancelAlarm(name);
	    	MyAlarmPreference.removeAlarmFromPreferences(context, name);
    	}
    }
    
    public MyAlarmStruct getAlarmByName(String name) {
    	return MyAlarmPreference.readAlarmFromPreferences(context, name);
    }
    
    /**
     * Called once the alarm has been received.
     */
    public void triggerNextAlarm(MyAlarmStruct alarm) {
		if (alarm.getPeriodType() != MyAlarmStruct.PeriodType.ONE_SHOT) {
			setAlarmTriggerToNext(alarm.getName());
		}
		else {
			deleteAlarm(alarm.getName());
		}
		
		startFromFirstAlarm();
    }
    
    public boolean isExist(String name) {
    	// 方便判断是否add
    	return getAlarmByName(name) != null;
    }
}
