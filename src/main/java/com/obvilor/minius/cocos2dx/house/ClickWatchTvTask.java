/*
 * Handles a click to watch TV: it uploads the matching statistics event, resets the new-television
 * count to zero, and then starts an ad through TvAdHelper.
 */
package com.obvilor.minius.cocos2dx.house;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.tv.TvAdHelper;
import com.obvilor.utils.umengsocial.UmengStatistics;

final class ClickWatchTvTask implements Runnable {

	@Override
	public void run() {
		UmengStatistics.getInstance().uploadEvent_3_9_0(GlobalApp.gGlobalApp,
				UmengStatistics.Event_3_9_0.TVEvent_clickWatchTV);
		// 清零电视数量
		MsgNotifyManager.getInstance(GlobalApp.gGlobalApp).setTelevisionNewNum(
				0);
		// 播放广告
		TvAdHelper.playAd();
	}
}
