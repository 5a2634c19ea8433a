/*
 * Static helpers for an Android app: trimming trailing whitespace, showing or hiding the soft
 * keyboard, posting three kinds of status-bar notification, and playing the notification sound or
 * a vibration. Sound and vibration pass through two layers: the sendSystem* methods check the
 * user's "Voice" or "Shake" setting through MenuConfig, then the send* methods skip silent ringer
 * mode and space out repeats using static timestamps shared by every caller in the process.
 * Notifications go out under fixed ids 0, 1 and 2, so a new one of the same kind replaces the
 * last, and cancelNotification clears ids 0 and 2 only.
 */
package com.obvilor.utils;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.getuipush.PushNotificationActivity;
import com.obvilor.minius.menu.MenuConfig;
import com.obvilor.utils.dateUtils.PiggyDate;

public class CommonUtils {
    /**
     * Clock reading from PiggyDate at the last ringtone played; sendVoice plays again only once
     * the clock has moved at least 5 past it.
     */
    private static long lastVoiceTime = 0;
    /**
     * Clock reading at the last vibration started; sendVibrate reads and updates it, and short
     * vibrations also refresh it.
     */
    private static long lastVibrateTime = 0;

    /**
     * Strips the run of spaces, tabs, CR and LF at the end of the string; null or empty gives "".
     * Example: "ab \n" becomes "ab", and "  " becomes "".
     */
    public static String cutTailString(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }

        int endPosition = -1;
        int len = str.length();
        // Each lastIndexOf test is true only when that character is the last one, so the scan runs
        // only when the string ends in whitespace.
        if((len-1 == str.lastIndexOf(" ")) || (len-1 == str.lastIndexOf("\n")) ||
                (len-1 == str.lastIndexOf("\t")) || (len-1 == str.lastIndexOf("\r"))){
            for(int i=len-1; i>=0; i--){
                if((' ' == str.charAt(i)) || ('\n' == str.charAt(i)) || ('\r' == str.charAt(i))
                        || ('\t' == str.charAt(i))){
                    // endPosition keeps moving left while whitespace continues, ending on the
                    // first character of the trailing run, which is the cut point for substring.
                    endPosition = i;
                }else{
                    break;
                }
            }
        }

        if(endPosition != -1){
            return str.substring(0, endPosition);
        }

        return str;
    }

    /** 隐藏键盘*/
    public static void hideSoftKeyboard(Context context, View v){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** 显示键盘*/
    public static void showSoftKeyboard(Context context, View view){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static boolean isSoftKeyBoardShow(Context context, EditText editText){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive reports whether editText is the view the input method is currently serving,
        // which the caller treats as the keyboard being shown.
        return imm.isActive(editText);
    }

    /** 发出系统声音和振动*/
    public static void sendVoiceAndVibrate(Context context){
        // The two halves are independent: each checks its own setting, the silent ringer mode and
        // its own 5-unit gap, so one may fire without the other.
        sendSystemVoice(context);
        sendSystemVibrate(context);
    }

    /**
     * Posts the high-alert notification: same text layout as showNotification, plus a bundled raw
     * sound and a long vibration pattern, under id 2.
     */
    public static void showWakeupNotification(Context context, String content, Class activity){
        Intent intent=new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Bundle bundle = new Bundle();
        bundle.putInt("CLICK_NOTIFICATION_FLAG", 1);
        intent.putExtras(bundle);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses the pending intent of any earlier intent
        // for the same activity class and replaces its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentIntent(pi);

        // android-5.0或以上版本需要特殊处理
        if(Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT){
            mBuilder.setSmallIcon(R.drawable.app_notification_android_5_icon);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));
            mBuilder.setTicker("想你：" + content);
            mBuilder.setContentTitle("想你");
            mBuilder.setContentText(content);
        }else{
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));
            mBuilder.setTicker("想你：" + content);
            mBuilder.setContentTitle("想你");
            mBuilder.setContentText(content);
        }

        Notification notification = mBuilder.build();
        // AUTO_CANCEL removes the notification once tapped; the lights flag and DEFAULT_LIGHTS
        // make the LED blink with the system colour and timing.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        // 设置播放自定义声音
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm_music);
        // The sound points at the app's own raw resource through an android.resource URI built
        // from the package name.
        notification.sound = uri;

        // Pattern values alternate wait and vibrate in milliseconds, starting with a wait: ten
        // rounds of 2000 off and 1000 on, 30 seconds in all, played once.
        notification.vibrate = new long[]{2000,1000,2000,1000,2000,1000,2000,1000,2000,1000,
                                          2000,1000,2000,1000,2000,1000,2000,1000,2000,1000};

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 2 keeps this alert apart from the plain notification (0) and the transit one (1), so
        // each kind replaces only its own.
        nm.notify(2, notification);
    }

    /**
     * Posts a notification that opens PushNotificationActivity and hands it jsonString under
     * CLICK_NOTIFICATION_TRANSFER_MSG; title is used as the body text.
     */
    public static void showTransitNotification(Context context, String title, String jsonString){
        Intent intent = new Intent();
        intent.setClass(context, PushNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        bundle.putInt("CLICK_NOTIFICATION_FLAG", 1);
        bundle.putString("CLICK_NOTIFICATION_TRANSFER_MSG", jsonString);
        intent.putExtras(bundle);
        // With request code 0 and FLAG_UPDATE_CURRENT the extras are replaced on each call, so a
        // tap always delivers the latest jsonString.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentIntent(pIntent);

        // android-5.0或以上版本需要特殊处理
        if(Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT){
            mBuilder.setSmallIcon(R.drawable.app_notification_android_5_icon);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));
            mBuilder.setTicker("想你：" + title);
            mBuilder.setContentTitle("想你");
            mBuilder.setContentText(title);
        }else{
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));
            mBuilder.setTicker("想你：" + title);
            mBuilder.setContentTitle("想你");
            mBuilder.setContentText(title);
        }

        Notification notification = mBuilder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is not cleared by cancelNotification; only auto-cancel on tap or a later post under
        // id 1 removes or replaces it.
        nm.notify(1, notification);
    }

    /**
     * Posts the plain notification under id 0, opening the given activity as a launcher-style
     * start with CLICK_NOTIFICATION_FLAG set to 1.
     */
    public static void showNotification(Context context, String content, Class activity){
        Intent intent=new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(context, activity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Bundle bundle = new Bundle();
        bundle.putInt("CLICK_NOTIFICATION_FLAG", 1);
        intent.putExtras(bundle);

        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentIntent(pi);

        // android-5.0或以上版本需要特殊处理
        if(Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT){
            mBuilder.setSmallIcon(R.drawable.app_notification_android_5_icon);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));
            mBuilder.setTicker("想你：" + content);
            mBuilder.setContentTitle("想你");
            mBuilder.setContentText(content);
        }else{
            mBuilder.setSmallIcon(R.drawable.ic_notification);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.push));
            mBuilder.setTicker("想你：" + content);
            mBuilder.setContentTitle("想你");
            mBuilder.setContentText(content);
        }

        Notification notification = mBuilder.build();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_LIGHTS;

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(0, notification);
    }

    /**
     * Clears the plain (0) and wakeup (2) notifications; the transit notification (1) is left in
     * place.
     */
    public static void cancelNotification(Context context){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(0);
        nm.cancel(2);
    }

    /** 判断APP是否位于后台*/
    public static boolean isAppRunningInBackground(){
        // Relies on MyActivityManager's own foreground tracking, so the result is the negation of
        // whatever it records.
        return !MyActivityManager.getInstance().isAppInForeground();
    }

    /** 判断锁屏是否打开*/
    public static boolean isLockScreenOn(Context context){
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is while the lock screen is showing.
        return km.inKeyguardRestrictedInputMode();
    }

    /** 发出系统声音*/
    public static void sendSystemVoice(Context context){
        if(null == context){
            return;
        }

        // "Voice" is the user's sound switch; when it is off nothing plays, whatever the ringer
        // mode.
        if(true == MenuConfig.getInstance().readBasicSettingItem(context, "Voice")){
            sendVoice(context);
        }
    }

    /** 发出声音*/
    public static void sendVoice(Context context){
        if(null == context){
            return;
        }

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Silent mode blocks both sound and vibration, because sendVibrate makes the same check.
        if(AudioManager.RINGER_MODE_SILENT == audio.getRingerMode()){
            // 静音模式下，声音、震动都不发生
            return;
        }

        long curTime = PiggyDate.getLongInSeconds();
        // The timestamp moves only when a sound actually plays; calls inside the gap are dropped,
        // not queued. If no ringtone is found, the gap still restarts.
        if(5 <= curTime - lastVoiceTime){
            // 需要5秒间隔
            lastVoiceTime = curTime;
            Uri noti = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context, noti);
            if(r != null){
                r.play();
            }
        }
    }

    public static void sendSystemVibrate(Context context){
        // 500 ms is the default length shared with sendVibrate(Context).
        sendSystemVibrate(context, 500);
    }

    /** 系统振动*/
    public static void sendSystemVibrate(Context context, int millionSeconds){
        // Zero or negative lengths return before the "Shake" setting is read.
        if ((null == context) || (millionSeconds <= 0)) {
            return;
        }

        if (true == MenuConfig.getInstance().readBasicSettingItem(context, "Shake")) {
            sendVibrate(context, millionSeconds);
        }
    }

    public static void sendVibrate(Context context){
        sendVibrate(context, 500);
    }

    /** 震动millionSeconds毫秒*/
    public static void sendVibrate(Context context, int millionSeconds){
        if(null == context){
            return;
        }

        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if(AudioManager.RINGER_MODE_SILENT == audio.getRingerMode()){
            // 静音模式下，声音、震动都不发生
            return;
        }

        long curTime = PiggyDate.getLongInSeconds();
        // Short vibrations of 200 ms or less skip the gap but still reset it. Example: 500 ms at
        // time 10, 100 ms at 12 (plays, stamp becomes 12), then 500 ms at 16 is dropped since 16 −
        // 12 = 4 < 5.
        if((5 <= curTime - lastVibrateTime) || (millionSeconds <= 200)){
            // 距上次震动已至少5秒，或本次震动时长不超过200毫秒
            lastVibrateTime = curTime;
            Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
            vibrator.vibrate(millionSeconds);
        }
    }
}
