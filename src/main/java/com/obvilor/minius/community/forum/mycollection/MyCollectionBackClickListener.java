/*
 * Back-arrow listener that finishes MyCollectionActivity through onBackPressed, using the same
 * slide-out animation as the hardware back key.
 */
package com.obvilor.minius.community.forum.mycollection;

import android.view.View;

import com.brarano.lovershouse.R;

class MyCollectionBackClickListener implements View.OnClickListener {

	final MyCollectionActivity mActivity;

	MyCollectionBackClickListener(MyCollectionActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.onBackPressed();
		mActivity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
	}
}
