/*
 * Runnable that clears the local login state and replaces the current task with the login screen.
 * It reaches the main activity through the message handler it was given, uses it to start the
 * intent, then finishes it without a transition animation.
 */
package com.obvilor.minius;

import android.content.Intent;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.launch.LoginActivity;

/***
 * 强制退出
 *
 */
class ForceLogoutTask implements Runnable {

	final MiniusMainActivity.MainMessageHandler messageHandler;
	ForceLogoutTask(MiniusMainActivity.MainMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	@Override
	public void run() {
		GlobalApp.getUserProfile().operationAfterLogout();
		Intent intent = new Intent();
		intent.setClass(GlobalApp.gGlobalApp, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		/* 标记为强制退出 */
		intent.putExtra("3", true);
		// The outer activity starts the login screen before finishing. NEW_TASK with CLEAR_TASK
		// removes the activities already in the task.
		messageHandler.getOuterActivity().startActivity(intent);
		messageHandler.getOuterActivity().finish();
		messageHandler.getOuterActivity().overridePendingTransition(0, 0);
	}
}
