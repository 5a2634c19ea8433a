/*
 * Runnable that, when run, starts AchievementActivity from the stored activity and applies a
 * slide-in-from-right, slide-out-to-left transition; RoofMsgHandler posts it with a delay.
 */
package com.obvilor.minius.cocos2dx.roof;

import android.app.Activity;
import android.content.Intent;

import com.brarano.lovershouse.R;
import com.obvilor.minius.achievement.AchievementActivity;

/** 
 * 打开成就界面
 */
final class AchievementOpener implements Runnable
{

	final Activity activity;
	
	AchievementOpener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		this.activity.startActivity(new Intent(activity, AchievementActivity.class));
		this.activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
	}

}
