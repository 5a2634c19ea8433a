/*
 * Opens AchievementActivity from the stored activity when run. overridePendingTransition is called
 * right after startActivity so that the slide-in-right and slide-out-left animations apply to that
 * transition.
 */
package com.obvilor.minius.cocos2dx.house;

import android.app.Activity;
import android.content.Intent;

import com.brarano.lovershouse.R;
import com.obvilor.minius.achievement.AchievementActivity;

final class OpenAchievementTask implements Runnable {
	
	final Activity activity;
	
	OpenAchievementTask(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent achievementIntent = new Intent(activity, AchievementActivity.class);
		activity.startActivity(achievementIntent);
		activity.overridePendingTransition(R.anim.transfor_slide_in_right,  
	            R.anim.transfor_slide_out_left);
	}
}
