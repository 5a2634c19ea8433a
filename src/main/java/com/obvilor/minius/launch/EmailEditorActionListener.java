/*
 * Handles the email field's IME action: the Go key moves focus to the password field and consumes
 * the event, while any other action returns false so the editor's default handling runs.
 */
package com.obvilor.minius.launch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EmailEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity loginActivity;
	EmailEditorActionListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean ret=false;
		if(actionId==EditorInfo.IME_ACTION_GO){
			loginActivity.passwordInput.setFocusable(true);
			loginActivity.passwordInput.setFocusable(true);
			loginActivity.passwordInput.requestFocus();
			ret=true;
		}
		return ret;
	}
}
