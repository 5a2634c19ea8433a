/*
 * Delayed timer task that passes a stored reward, made of text, type and amount, to
 * StarAnimManager.showAddCandyAnim when it fires.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;

import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory.AddCandyType;
import com.obvilor.utils.CommonUtils;

import java.util.TimerTask;

final class AddCandyDelayTask extends TimerTask {

	final String content;
	final AddCandyType type;
	final int amount;
	
	AddCandyDelayTask(String content, AddCandyType type, int amount){
		super();
		this.content = content;
		this.type = type;
		this.amount = amount;
	}

	@Override
	public void run() {
		// The activity is looked up when the task fires, not when it is scheduled, so the
		// animation appears on whatever screen is on top at that moment.
		Activity current = MyActivityManager.getInstance().getTop();
		if ( !CommonUtils.isAppRunningInBackground()
				&& null != current ) {
			StarAnimManager.showAddCandyAnim(current, content, type, amount);
		}
	}
	
}
