/*
 * Reacts to the email field's focus changes: on gaining focus it hides the logo and the email
 * validity icon and shows the clear icon if text exists; on losing focus it revalidates both
 * fields through checkInputs and hides the clear icon.
 */
package com.obvilor.minius.launch;

import android.view.View;
import android.widget.FrameLayout;

class EmailFocusChangeListener implements View.OnFocusChangeListener {
	final LoginActivity loginActivity;
	EmailFocusChangeListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{
			loginActivity.logoLayout.setVisibility(FrameLayout.GONE);
			loginActivity.emailCheck.setVisibility(View.INVISIBLE);
			if(loginActivity.emailInput.getText().toString().length()>0){
				loginActivity.emailInput.showClearIcon();
	  		}
	    }else{
	    	loginActivity.checkInputs();
	    	loginActivity.emailInput.hideClearIcon();
	    }
	}
}
