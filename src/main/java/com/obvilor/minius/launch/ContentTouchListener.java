/*
 * Touch handler for the login screen's root content view: each touch moves focus to that view,
 * shows the logo block again and hides the soft keyboard, then returns false so the touch still
 * reaches other handlers.
 */
package com.obvilor.minius.launch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obvilor.utils.CommonUtils;

class ContentTouchListener implements View.OnTouchListener {
	final LoginActivity loginActivity;
	final View contentView;
	ContentTouchListener(LoginActivity loginActivity, View contentView){
		this.loginActivity=loginActivity;
		this.contentView=contentView;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		contentView.requestFocus();
        loginActivity.logoLayout.setVisibility(FrameLayout.VISIBLE);
		CommonUtils.hideSoftKeyboard(loginActivity, contentView);
		return false;
	}
}
