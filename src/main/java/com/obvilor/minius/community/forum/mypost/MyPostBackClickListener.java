/*
 * Back-arrow listener that finishes MyPostActivity through onBackPressed, with the same animation
 * as the hardware back key.
 */
package com.obvilor.minius.community.forum.mypost;

import android.view.View;

import com.brarano.lovershouse.R;

class MyPostBackClickListener implements View.OnClickListener {

	final MyPostActivity mActivity;

	MyPostBackClickListener(MyPostActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.onBackPressed();
		mActivity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
	}
}
