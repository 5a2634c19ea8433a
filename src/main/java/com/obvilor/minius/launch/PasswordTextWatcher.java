/*
 * Decides again after every edit whether the clear icon should show; only the text length and the
 * field's current focus decide it.
 */
package com.obvilor.minius.launch;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the password field's clear icon while it holds text and has focus.
 */
class PasswordTextWatcher implements TextWatcher {
	final LoginActivity loginActivity;
	PasswordTextWatcher(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		// An empty field hides the icon, and so does one changed without focus, such as by code.
		if(s.length()>0 && loginActivity.passwordInput.hasFocus()){
			loginActivity.passwordInput.showClearIcon();
		}else{
			loginActivity.passwordInput.hideClearIcon();
		}
	}
}
