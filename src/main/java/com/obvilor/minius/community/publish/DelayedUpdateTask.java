package com.obvilor.minius.community.publish;

import java.util.TimerTask;

/**
 * Runs on a Timer thread, not the UI thread, so the draft is saved on the UI thread, where the
 * edit fields and the picture list are changed.
 */
class DelayedUpdateTask extends TimerTask {
	final CommunityPublishActivity activity;
	
	DelayedUpdateTask(CommunityPublishActivity activity){
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.saveDraft();
			}
		});
	}
}
