/*
 * Plays one looping background track through a process-wide singleton and keeps it in step with
 * the phone's ringer mode using a broadcast receiver registered on the application context.
 * startMusic plays only when the pet-fight flag is clear, a person id is present and not "-1", the
 * ringer is not silent and the "Music" basic setting is on. Starting requests transient audio
 * focus, and pausing abandons it. unRegisterReceiver drops the receiver and clears the singleton,
 * so the next getInstance builds a fresh manager.
 */
package com.obvilor.minius.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;

public class BGMManager {

	private static BGMManager instance = null;
	static Context appContext = null;
	
	/**
	 * Only the first call's context is used; later calls return the existing instance and ignore
	 * their argument until unRegisterReceiver resets it.
	 */
	public static BGMManager getInstance(Context context)
	{
		if(instance == null)
		{
			appContext = context.getApplicationContext();
			instance = new BGMManager(context);
		}
		
		return instance;
	}
	
	private MediaPlayer player;
	private boolean petFightActive;
	private BroadcastReceiver ringerReceiver;

	private BGMManager(Context context)
	{
		player = null;
		petFightActive = false;
		
		ringerReceiver = null;
		// If creating the player or registering the receiver throws, the trace is printed and the
		// assert helper is called with false; player may stay null, which startMusic and
		// pauseMusic both check.
		try {
			player = MediaPlayer.create(context, R.raw.backgroundmusic);
			player.setLooping(true);
			
			ringerReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Silent mode pauses playback; vibrate or normal calls startMusic, which still
					// applies all of its own checks.
					if(((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_SILENT)
						pauseMusic();
					else 
						startMusic();
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
			appContext.registerReceiver(ringerReceiver, filter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
	
	public void unRegisterReceiver()
	{
		appContext.unregisterReceiver(ringerReceiver);
		instance = null;
	}
	
	public void startMusic()
	{
		// The flag only blocks starting; it does not pause music that is already playing.
		if(petFightActive)
			return;
		
		if(GlobalApp.getUserProfile().getPersonId() == null || "-1".equals(GlobalApp.getUserProfile().getPersonId()) ||		// 未登录下不需要播放背景音乐
				 ((AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_SILENT	// 静音下不需要播放背景音乐
				)
			return;
			
		if(MenuConfig.getInstance().readBasicSettingItem(appContext, "Music") == false)
			return;

		// The isPlaying guard keeps repeated calls from requesting focus again or restarting the
		// track.
		if(player != null && !player.isPlaying())
		{
			updateAudioFocus(appContext, true);
			player.start();
		}
	}
	
	public void pauseMusic()
	{
		if(player != null && player.isPlaying())
		{
			updateAudioFocus(appContext, false);
			player.pause();
		}
	}
	
	public void setIsInPetFightGame(boolean isActive)
	{
		petFightActive = isActive;
	}
	
	/**
	 * Returns true only when the focus request or abandon is granted; a null context returns false
	 * and does nothing.
	 */
	private boolean updateAudioFocus(Context context, boolean game) {
		boolean audioState = false;
		if(context != null) {
			AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			if(game) {
				if(audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) 
						== AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					audioState = true;
				}
			} else {
				if(audioManager.abandonAudioFocus(null) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					audioState = true;
				}
			}
		}	
		return audioState;
	}

}
