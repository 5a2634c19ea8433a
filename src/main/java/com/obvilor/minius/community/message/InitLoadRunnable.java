/*
 * Starts the first load of the message list. It sets the activity's loading flag, then requests
 * messages with the init action, starting from the maximum date.
 */
package com.obvilor.minius.community.message;

import com.obvilor.service.bbs.BBSDataStruct;

class InitLoadRunnable implements Runnable {
	
	final CommunityMessageActivity activity;
	
	InitLoadRunnable(CommunityMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.isLoading = true;
		activity.requestMsgList(BBSDataStruct.ACTION_TYPE_INIT, BBSDataStruct.MAX_DATE, null);
		
	}

}
