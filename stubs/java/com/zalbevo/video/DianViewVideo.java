package com.zalbevo.video;

import android.content.Context;

/**
 * Stand-in for the DianView video SDK: it fetches no ad and shows nothing. After init its one
 * empty video can be shown; playing it succeeds and closes straight away.
 */
public class DianViewVideo {
	private static boolean initialized = false;

	public static void init(Context context, String appId, String appKey, DianViewListener<VideoCommon> listener) {
		initialized = true;
		listener.onComplete(new VideoCommon());
	}

	public static boolean canShowBuffer(Context context, String appKey) {
		return initialized;
	}

	public static void playBuffer(Context context, String appKey, ScreenOrientationTpye orientation, DianViewVideoPlayListener listener) {
		listener.onVideoPlaySuccess();
		listener.onVideoPlayClose();
	}
}
