/*
 * Makes the on-screen back arrow behave like the system back key, returning to the guide screen.
 */
package com.obvilor.minius.launch;

import android.view.View;

class LoginBackClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;
	LoginBackClickListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	@Override
	public void onClick(View v) {
		loginActivity.onBackPressed();
	}
}
