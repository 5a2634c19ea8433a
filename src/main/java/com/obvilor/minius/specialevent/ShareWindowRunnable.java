/*
 * Opens the share popup with the title, text, link and icon parsed from a share URL, anchored on
 * the activity's WebView.
 */
package com.obvilor.minius.specialevent;

import com.brarano.lovershouse.R;
import com.obvilor.minius.umengshare.SpecialEventShareWindow;

class ShareWindowRunnable implements Runnable {
	final SpecialEventActivity activity;
	final String title, text, shareUrl, imageUrl;

	ShareWindowRunnable(
					SpecialEventActivity activity,
					String title,
					String text,
					String shareUrl,
					String imgUrl) {
		this.activity = activity;
		this.title = title;
		this.text = text;
		this.shareUrl = shareUrl;
		this.imageUrl = imgUrl;
	}	

	@Override
	public void run() {
		// The retry callback exists only while gHasShareReward is set, so pages without a share
		// reward get a window with no reward callback.
		Runnable retryRunnable = SpecialEventActivity.gHasShareReward ? new ShareRetryRunnable(this) : null;
		SpecialEventShareWindow shareWindow = new SpecialEventShareWindow(activity, title, text, shareUrl, null, retryRunnable);
		shareWindow.setShareIconUrl(imageUrl);
		// R.id.special_event_run_fl is the WebView itself, as the activity's onCreate cast shows.
		shareWindow.show(activity.findViewById(R.id.special_event_run_fl));
	}
}
