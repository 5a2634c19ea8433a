/*
 * TimerTask that runs SignInService.handleGetSignInInfo on the Timer's thread, passing the
 * transaction JSON it was built with.
 */
package com.obvilor.service.signin;

import java.util.TimerTask;

import org.json.JSONObject;

final class GetSignInfoTask extends TimerTask{
	final JSONObject object;
	
	GetSignInfoTask(JSONObject object){
		this.object = object;
	}
	
	@Override
	public void run() {
		SignInService.handleGetSignInInfo(object);
	}
}
