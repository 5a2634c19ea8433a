/*
 * Runs the activity's deferred start-up work: sets the album home image, replays cached
 * achievement animations and messages, then calls setPiggyBaseOnNetworkStatus with false.
 */
package com.obvilor.minius.cocos2dx;

import com.obvilor.minius.achievement.AchievementAnim;

class InitActivityRunnable implements Runnable
{
	final MiniusCocos2dxActivity activity;
	InitActivityRunnable(MiniusCocos2dxActivity activity)
	{
		this.activity = activity;
	}
	public void run()
	{
		activity.setAlumHomeImage();
		//显示缓存的动画和消息
		AchievementAnim.showAnimationCache();
		activity.sendCacheMsg();
		activity.setPiggyBaseOnNetworkStatus(false);
	}
}
