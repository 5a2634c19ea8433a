/*
 * Hides the soft keyboard when the password field's Done action fires; it always returns false, so
 * the editor's default action handling still runs afterwards.
 */
package com.obvilor.minius.launch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obvilor.utils.CommonUtils;

class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity loginActivity;
	PasswordEditorActionListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret=false;
		if(actionId==EditorInfo.IME_ACTION_DONE){
			CommonUtils.hideSoftKeyboard(loginActivity, v);
		}
		return ret;
	}
}
