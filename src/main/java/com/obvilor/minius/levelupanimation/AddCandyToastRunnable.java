/*
 * Runnable that shows a gained reward either as a plain toast or as the StarAddView star overlay,
 * choosing between them by the type of the activity's decor view.
 */
package com.obvilor.minius.levelupanimation;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.levelupanimation.StarAnimationFactory.AddCandyType;

final class AddCandyToastRunnable implements Runnable {
	final String description;
	final Activity activity;
	final int amount;
	final AddCandyType type;
	
	AddCandyToastRunnable(AddCandyType type, Activity activity, int amount, String description){
		this.type = type;
		this.activity = activity;
		this.amount = amount;
		this.description = description;
	}

	@Override
	public void run() {
		// An enum value the switch does not list keeps the candy label and candy icon.
		String typeName = "糖果";
		int addNumType = StarAddView.ADD_NUM_TYPE_candy;
		// Each reward type maps to a display label for the toast and to the matching StarAddView
		// icon constant.
		switch ( type ) {
			case CANDY:
				typeName = "糖果";
				addNumType = StarAddView.ADD_NUM_TYPE_candy;
				break;
			case EXPERIENCE:
				typeName = "经验";
				addNumType = StarAddView.ADD_NUM_TYPE_exp;
				break;
			case RED_HEART:
				typeName = "甜蜜度";
				addNumType = StarAddView.ADD_NUM_TYPE_sweetness;
				break;
			case DIAMOND:
				typeName = "钻石";
				addNumType = StarAddView.ADD_NUM_TYPE_diamond;
				break;
		}
		
		try {
			View decorView = activity.getWindow().getDecorView();
			// A ScrollView decor gets only a toast; for example, amount 5 of DIAMOND gives 获得5钻石.
			// Any other decor gets the star overlay.
			if ( decorView instanceof ScrollView ) {
				CustomToast.getInstance(activity).show("获得"+amount+typeName, CustomToast.ToastType.NULL);
			} else {
				StarAddView.show(activity, addNumType, amount, description);
			}
		} catch (Exception e){}
	}
}
