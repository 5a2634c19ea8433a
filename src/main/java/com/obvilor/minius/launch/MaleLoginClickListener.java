/*
 * Click handler for the male login button; it starts a login with sex set to true.
 */
package com.obvilor.minius.launch;

import android.view.View;

class MaleLoginClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;
	
	MaleLoginClickListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	
	@Override
	public void onClick(View v) {
		LoginActivity.performLogin(loginActivity, true);
	}
}
