/*
 * Uploads a statistics event recording that the user clicked to abandon watching TV, using the
 * global application context.
 */
package com.obvilor.minius.cocos2dx.house;

import com.obvilor.common.GlobalApp;
import com.obvilor.utils.umengsocial.UmengStatistics;

final class ClickAbandonWatchTvTask implements Runnable {

	@Override
	public void run() {
		UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp,
				UmengStatistics.Event_3_9_0.TVEvent_clickAbandonWatchTV);
	}
}
