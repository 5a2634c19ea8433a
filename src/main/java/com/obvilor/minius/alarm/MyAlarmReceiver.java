/*
 * Handles the alarm broadcast. It looks up the stored alarm named by the "alarmName" extra, shows
 * its message in a notification that opens WelcomeActivity, then has MyAlarmManager schedule the
 * next alarm. When no record exists under that name, it does nothing.
 */
package com.obvilor.minius.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brarano.lovershouse.WelcomeActivity;
import com.obvilor.config.LogConfig;
import com.obvilor.utils.CommonUtils;

public class MyAlarmReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("alarmName");
        MyAlarmStruct alarm = MyAlarmManager.getInstance(context).getAlarmByName(name);
        if (alarm != null) {
        	String message = alarm.getNotifyMessage();
        	alarm.getCategory();
        	CommonUtils.showNotification(context, message, WelcomeActivity.class);
        	
        	LogConfig.i("---- 收到了闹钟提醒");
        	MyAlarmManager.getInstance(context).triggerNextAlarm(alarm);
        }
    }
}
