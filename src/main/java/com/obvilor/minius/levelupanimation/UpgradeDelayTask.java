/*
 * Timer task that shows the upgrade animation for a stored type and amount when it fires, using
 * the activity captured at construction and without any background check.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;

import com.obvilor.minius.levelupanimation.StarAnimationFactory.UpgradeType;

import java.util.TimerTask;

final class UpgradeDelayTask extends TimerTask {
	final Activity activity;
	final UpgradeType type;
	final int amount;
	
	UpgradeDelayTask(Activity activity, UpgradeType type, int amount){
		this.activity = activity;
		this.type = type;
		this.amount = amount;
	}

	@Override
	public void run() {
		StarAnimManager.showUpgradeAnim(activity, type, amount);
	}
	
}
