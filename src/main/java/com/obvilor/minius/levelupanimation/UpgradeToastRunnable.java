/*
 * Runnable that announces a level-up with either a toast or the full star upgrade animation,
 * chosen by the type of the activity's first content child. Both use the text that
 * UpgradeTextBuilder builds for the type and level.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.levelupanimation.StarAnimationFactory.UpgradeType;

final class UpgradeToastRunnable implements Runnable {	
	final Activity activity;
	final UpgradeType type;
	final int amount;
	
	UpgradeToastRunnable(Activity activity, UpgradeType type, int newLevel){
		this.activity = activity;
		this.type = type;
		// The new level is stored in amount and passed on as the level for the upgrade text.
		this.amount = newLevel;
	}

	@Override
	public void run() {
		try {
			ViewGroup targetView = (ViewGroup) ((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
			if ( targetView instanceof ScrollView ) {
				CustomToast.getInstance(activity).show( 
						UpgradeTextBuilder.getUpgradeContent(type, amount), 
						CustomToast.ToastType.NULL);
			} else {
				StarAnimation anim = StarAnimationFactory.createUpgradeAnimation(
						activity, type, UpgradeTextBuilder.getUpgradeContent(type, amount));
				anim.start();
			}
		} catch (Exception e){}
	}
}
