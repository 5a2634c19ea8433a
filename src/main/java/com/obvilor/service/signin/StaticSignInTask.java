/*
 * TimerTask that runs SignInService.handleSignIn on the Timer's thread, passing the transaction
 * JSON it was built with.
 */
package com.obvilor.service.signin;

import java.util.TimerTask;

import org.json.JSONObject;

final class StaticSignInTask extends TimerTask{
	final JSONObject object;
	
	StaticSignInTask(JSONObject object){
		this.object = object;
	}
	
	@Override
	public void run() {
		SignInService.handleSignIn(object);
	}
}
