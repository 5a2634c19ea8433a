/*
 * Measures a voice clip's length in whole seconds by opening it with MediaPlayer, and adds the
 * ".minius" suffix to voice file names. The two-argument getAudioTime resolves the file against
 * the chat voice directory from FileManager and delegates to the three-argument form.
 */
package com.obvilor.service.chat;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.storage.FileManager;

import java.io.File;

/**
 * 与语音相关的相关协议的处理
 * 
 */
public class AudioUtils
{
	/**
	 * 获取语音的时间，以"秒"为单位，不足1秒的，按1秒计算(此处容错先+了0.7)
	 */
	public static int getAudioTime(Context context,String path,String audioFileUrl)
	{
		LogConfig.Assert(null != context && null != path && null != audioFileUrl);
		
		int retTime = 0;
		LogConfig.i(path + File.separator + audioFileUrl);
		
		MediaPlayer mediaPlayer = MediaPlayer.create(context,Uri.parse(path + File.separator + audioFileUrl));
		if (null == mediaPlayer)
		{
			// -1 means the player could not be created, so callers get -1 instead of a length.
			retTime = -1;
		}
		else
		{
			retTime = mediaPlayer.getDuration();
			// The player is released as soon as the duration is read, so no player stays open
			// after the call.
			mediaPlayer.release();
			if (-1 != retTime)
			{
				// Milliseconds become seconds with 0.7 added before truncation: 1300 ms gives
				// (int)2.0 = 2, while 1200 ms gives (int)1.9 = 1.
				retTime = (int)(retTime/1000.0+0.7);
				// A 200 ms clip truncates to 0 (0.2 + 0.7 = 0.9), and this clamp reports it as 1.
				retTime = Math.max(retTime, 1);
			}
		}

		return retTime;
	}
	
	/**
	 * 获取语音的时间，以"秒"为单位，不足1秒的，按1秒计算(此处容错先+了0.7)
	 */
	public static int getAudioTime(Context context,String audioFileUrl)
	{
		return getAudioTime(context,FileManager.getInstance().getChatVoiceDirectoryPath(),audioFileUrl);
	}

	/**
	 * 格式化语音名称，添加".minius"后缀
	 */
	public static String formatAudioName(String audioFileName)
	{
		if (!TextUtils.isEmpty(audioFileName))
		{
			// Names that already end in the suffix are left alone, so repeated calls do not double
			// it; null or empty names come back unchanged.
			if (!audioFileName.endsWith(".minius"))
			{
				audioFileName = audioFileName.concat(".minius");
			}
		}
		return audioFileName;
	}
}
