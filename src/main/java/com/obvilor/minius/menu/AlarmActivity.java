/*
 * Shows the alarm screen. onCreate wakes the device, disables the keyguard and sets alarmRinging,
 * then, only when pendingAlarm was set before launch, clears that flag, starts sound and
 * vibration, schedules AlarmTimeoutTask and shows a dialog. onDestroy stops playback and
 * vibration, clears alarmRinging, dismisses the dialog and releases both locks. The public static
 * fields are process-wide, so the player and vibrator outlive any one activity instance.
 */
package com.obvilor.minius.menu;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;

import com.brarano.lovershouse.R;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.utils.AppForegroundUtil;

import java.io.IOException;
import java.util.Timer;

public class AlarmActivity extends Activity {
	public static boolean alarmRinging = false;
	/**
	 * Cleared in onCreate; when false the screen opens with no sound, vibration or dialog.
	 */
	public static boolean pendingAlarm = false;
	/**
	 * A path that fails to load also falls back to the bundled sound.
	 */
	public static String ringtonePath = null;  	//铃声文件的路径，为null时使用默认的闹铃音乐
	/**
	 * Static so the next playAlarm can reset the previous player and onDestroy can stop it.
	 */
	public static MediaPlayer mediaPlayer = null;
	public static Vibrator vibrator = null;
	/**
	 * Both locks are taken in onCreate and released through releaseWakeLock in onDestroy.
	 */
	private PowerManager.WakeLock mWakeLock = null;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_layout);
        LogConfig.i("闹钟响了。。。");
        acquireWakeLock();
        alarmRinging = true;

        findViewById(R.id.alarm_activity).setOnClickListener(new AlarmDismissClickListener(this));
	        
        // Clearing the flag first keeps a recreated activity from ringing again.
        if(true == pendingAlarm) {
        	pendingAlarm = false;
        	playAlarm(this);
        	// Timer delays are in milliseconds, so the timeout fires 30 seconds after the alarm
        	// starts, the same span as the ringtone timer and the vibration pattern.
        	new Timer().schedule(new AlarmTimeoutTask(this), 30000);
        	CustomDialogManager.getInstance().show(this, "想你：亲爱的，起床啦！", "知道了", null, new AlarmDialogCallback(this), null, false, true);
        	CustomDialogManager.getInstance().registerCancelListener(new AlarmDialogDismissListener(this));
        }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if(null != mediaPlayer) {
    		if(true == mediaPlayer.isPlaying()) {
    			mediaPlayer.stop();
    		}
        }
    	if(null != vibrator) {
    		vibrator.cancel();
    	}
    	alarmRinging = false;
    	CustomDialogManager.getInstance().dismiss();
    	releaseWakeLock();
    }

    @Override
    public void onBackPressed() {
    	LogConfig.i("闹钟响了。。。 back");
    	super.onBackPressed();
    	finish();
    }

    @Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		LogConfig.i("闹钟响了。。。 pause");
		super.onPause();
		// Leaving the app while this screen is shown goes through onBackPressed, which finishes
		// the activity and so reaches onDestroy's cleanup.
		if(false == AppForegroundUtil.isAppForeground(this)) {
			onBackPressed();
		}
	}

	//闹铃只有在正常模式时才响
    private static void playAlarm(Context context) {
    	// Sound plays only in normal ringer mode, vibration in normal or vibrate mode, and silent
    	// mode gives neither; any exception is printed and swallowed so the screen still opens.
    	try {
        	AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        	
	    	if(AudioManager.RINGER_MODE_NORMAL == audioManager.getRingerMode()) {
	    		// The player from an earlier alarm is reset before the field is pointed at a new
	    		// one.
	    		if(null != mediaPlayer) {
		    		mediaPlayer.reset();
		    	}
	    		if(null == ringtonePath) {
	    			mediaPlayer = MediaPlayer.create(context, R.raw.alarm_music);
	    		}
	    		else {
	    			mediaPlayer = new MediaPlayer();
	    			try {
						mediaPlayer.setDataSource(ringtonePath);
						mediaPlayer.prepare();
					} catch (IOException e) {
						e.printStackTrace();
						mediaPlayer.release();
						mediaPlayer = MediaPlayer.create(context, R.raw.alarm_music);
					}
	    			
	    		}
	    		mediaPlayer.start();
	        	new Timer().schedule(new RingtoneStopTask(), 30000);
			}
        	
        	if(AudioManager.RINGER_MODE_NORMAL == audioManager.getRingerMode() || AudioManager.RINGER_MODE_VIBRATE == audioManager.getRingerMode()) {
        		vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    			// Vibrator patterns start with a wait and then alternate on and off times in
    			// milliseconds: ten cycles of 2000 and 1000 give 30000 ms; -1 means play once
    			// without repeating.
    			long[] pattern = {2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000, 2000, 1000};
    			vibrator.vibrate(pattern, -1);
    		}
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }
    
    @SuppressWarnings("deprecation")
	private void acquireWakeLock() {
    	PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
    	// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired instead of only
    	// keeping an already-lit screen on.
    	mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
    	mWakeLock.acquire();
    	
    	KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
    	mKeyguardLock = km.newKeyguardLock("unLock");
    	mKeyguardLock.disableKeyguard();	//解锁
    }

    /**
     * 在onDestroy()中调用，释放锁屏和屏幕的锁
     */
    @SuppressWarnings("deprecation")
	private void releaseWakeLock() {
    	// With reference counting off, the single release below frees the lock however many times
    	// it was acquired.
    	mWakeLock.setReferenceCounted(false);
    	mKeyguardLock.reenableKeyguard();
    	mWakeLock.release();	//释放屏幕锁
    }
}
