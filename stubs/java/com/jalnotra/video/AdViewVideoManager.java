package com.jalnotra.video;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the AdView video SDK: it fetches no ad and shows nothing. Its one empty video is
 * ready at once; playing it starts, finishes and closes straight away.
 */
public class AdViewVideoManager {
	private final AdViewVideoInterface listener;

	public AdViewVideoManager(Context context, String appKey, String videoKey, AdViewVideoInterface listener, boolean test) {
		this.listener = listener;
		listener.onReceivedVideo("");
		listener.onVideoReady();
	}

	public void playVideo(Activity activity) {
		listener.onVideoStartPlayed();
		listener.onVideoFinished();
		listener.onVideoClosed();
	}
}
