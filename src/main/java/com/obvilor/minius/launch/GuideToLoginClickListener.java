/*
 * Leaves the guide for the login screen: it starts LoginActivity, finishes the guide so it is
 * dropped from the back stack, and sets a slide-in-from-right transition right after those calls.
 */
package com.obvilor.minius.launch;

import android.content.Intent;
import android.view.View;

import com.brarano.lovershouse.R;

class GuideToLoginClickListener implements View.OnClickListener {
	final GuideActivity guideActivity;
	GuideToLoginClickListener(GuideActivity guideActivity){
		this.guideActivity=guideActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(guideActivity, LoginActivity.class);
		guideActivity.startActivity(intent);
		guideActivity.finish();
		guideActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
	}
}
