/*
 * Click handler for the female login button; it starts a login with sex set to false.
 */
package com.obvilor.minius.launch;

import android.view.View;

class FemaleLoginClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;
	
	FemaleLoginClickListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	
	@Override
	public void onClick(View v) {
		LoginActivity.performLogin(loginActivity, false);
	}
}
