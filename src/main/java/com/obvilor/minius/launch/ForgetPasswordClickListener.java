/*
 * Opens the forgot-password screen: it first records an analytics event, then hands the trimmed
 * email field text to ForgetPasswordActivity through its static gAccount field before starting
 * that activity.
 */
package com.obvilor.minius.launch;

import android.content.Intent;
import android.view.View;

import com.obvilor.minius.forgetpassword.ForgetPasswordActivity;
import com.obvilor.utils.umengsocial.UmengStatistics;

class ForgetPasswordClickListener implements View.OnClickListener {
	final LoginActivity loginActivity;
	ForgetPasswordClickListener(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	@Override
	public void onClick(View v) {
		UmengStatistics gUmengStatisticsHandler=UmengStatistics.getInstance();
		gUmengStatisticsHandler.uploadForgetPasswordEvent(loginActivity, UmengStatistics.ForgetPasswordEvent.FORGET_PASSWORD_EVENT);
		
		// Gain the account that need to be filled to forget password 
		ForgetPasswordActivity.gAccount = loginActivity.emailInput.getText().toString().trim();
		// The intent carries no extras, so the static field written just above is how the account
		// reaches the new screen.
		Intent intent=new Intent(loginActivity, ForgetPasswordActivity.class);
		loginActivity.startActivity(intent);
	}
}
