/*
 * Mirrors the email focus handler for the password field: gaining focus hides the logo and the
 * password validity icon and shows the clear icon when text exists; losing focus revalidates both
 * fields and hides the clear icon.
 */
package com.obvilor.minius.launch;

import android.view.View;
import android.widget.FrameLayout;

class PasswordFocusChangeListener implements View.OnFocusChangeListener {
	final LoginActivity loginActivity;
	PasswordFocusChangeListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{
			loginActivity.logoLayout.setVisibility(FrameLayout.GONE);
			loginActivity.passwordCheck.setVisibility(View.INVISIBLE);
			if(loginActivity.passwordInput.getText().toString().length()>0){
				loginActivity.passwordInput.showClearIcon();
	  		}
	    }else{
	    	loginActivity.checkInputs();
	    	loginActivity.passwordInput.hideClearIcon();
	    }
	}
}
