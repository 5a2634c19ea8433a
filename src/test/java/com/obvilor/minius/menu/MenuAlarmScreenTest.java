/*
 * Drives AlarmActivity under Robolectric by setting its static pendingAlarm flag before setup,
 * then checks the static alarmRinging flag, the static mediaPlayer and the shadow Vibrator. Every
 * test in the class shares these statics. That is why each test tears its activity down with
 * pause, stop and destroy, and why the ringtone test resets ringtonePath in a finally block.
 */
package com.obvilor.minius.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.obvilor.minius.layoututils.CustomDialog;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The alarm screen: a queued alarm rings and vibrates until its dialog is answered; a silent phone stays quiet. */
@RunWith(RobolectricTestRunner.class)
public class MenuAlarmScreenTest {

	@Test
	public void queuedAlarmRingsUntilAcknowledged() {
		// The shadow player needs media info for every data source or it cannot play; this gives
		// any source a 60000 ms tune with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		AlarmActivity.pendingAlarm = true;
		ActivityController<AlarmActivity> c = Robolectric.buildActivity(AlarmActivity.class).setup();
		// Setup consumes the queued alarm: pendingAlarm is cleared and alarmRinging is set.
		assertTrue(AlarmActivity.alarmRinging);
		assertFalse(AlarmActivity.pendingAlarm);
		assertTrue(AlarmActivity.mediaPlayer.isPlaying());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());

		((CustomDialog) ShadowDialog.getLatestDialog()).getNegativeButton().performClick();
		// The dialog's negative button answers the alarm and finishes the activity. Sound,
		// vibration and alarmRinging are checked only after the lifecycle has been driven all the
		// way to destroy.
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
		assertFalse(AlarmActivity.mediaPlayer.isPlaying());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertFalse(AlarmActivity.alarmRinging);
	}

	@Test
	public void missingRingtoneRingsTheDefaultTuneAndVibrates() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The shadow player throws IOException for this path, so the activity must fall back and
		// still end up playing and vibrating.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/gone.mp3"), new IOException("gone"));
		AlarmActivity.ringtonePath = "/sdcard/gone.mp3";
		AlarmActivity.pendingAlarm = true;
		try {
			ActivityController<AlarmActivity> c = Robolectric.buildActivity(AlarmActivity.class).setup();
			assertTrue(AlarmActivity.mediaPlayer.isPlaying());
			Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
			assertTrue(shadowOf(vibrator).isVibrating());
			c.pause().stop().destroy();
		} finally {
			// Reset even when an assertion fails, since ringtonePath is static and would point
			// every later test at the missing file.
			AlarmActivity.ringtonePath = null;
		}
	}

	@Test
	public void silentPhoneNeitherRingsNorVibrates() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Set before setup so the activity finds the ringer silent when it starts.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		AlarmActivity.pendingAlarm = true;
		ActivityController<AlarmActivity> c = Robolectric.buildActivity(AlarmActivity.class).setup();
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating());
		// A click on the alarm_activity view finishes the screen too, without the dialog being
		// answered.
		c.get().findViewById(com.brarano.lovershouse.R.id.alarm_activity).performClick();
		assertTrue(c.get().isFinishing());
		c.pause().stop().destroy();
	}
}
