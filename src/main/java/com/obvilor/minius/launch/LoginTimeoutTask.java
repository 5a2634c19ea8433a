/*
 * Runs when a login gets no answer within timeoutMillis: re-enables both login buttons and hides
 * the progress HUD.
 */
package com.obvilor.minius.launch;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;

class LoginTimeoutTask implements Runnable {
	final LoginActivity loginActivity;
	LoginTimeoutTask(LoginActivity loginActivity){
		this.loginActivity=loginActivity;
	}
	public void run() {
		loginActivity.resetLoginButtons();
		CustomProgressHUDManager.getInstance().dismiss();
	}
}
