/*
 * Leaves the guide for registration: it starts RegisterActivity, finishes the guide so back does
 * not return to it, and sets a slide-in-from-right transition directly after starting and
 * finishing.
 */
package com.obvilor.minius.launch;

import android.content.Intent;
import android.view.View;

import com.brarano.lovershouse.R;
import com.obvilor.minius.launch.register.RegisterActivity;

class GuideToRegisterClickListener implements View.OnClickListener {
	final GuideActivity guideActivity;
	GuideToRegisterClickListener(GuideActivity guideActivity){
		this.guideActivity=guideActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(guideActivity, RegisterActivity.class);
		guideActivity.startActivity(intent);
		guideActivity.finish();
		guideActivity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
	}
}
