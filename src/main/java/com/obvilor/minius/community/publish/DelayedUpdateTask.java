package com.obvilor.minius.community.publish;

import java.util.TimerTask;

/**
 * Runs on a Timer thread, not the UI thread.
 */
class DelayedUpdateTask extends TimerTask {
	final CommunityPublishActivity activity;
	
	DelayedUpdateTask(CommunityPublishActivity activity){
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		activity.saveDraft();
	}
}
