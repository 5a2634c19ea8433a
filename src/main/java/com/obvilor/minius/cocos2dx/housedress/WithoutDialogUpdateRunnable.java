/*
 * When run, asks ResourceUpdateManager to perform the house-dress resource update without showing
 * a dialog.
 */
package com.obvilor.minius.cocos2dx.housedress;

import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;

class WithoutDialogUpdateRunnable implements Runnable {
	final HouseDressViewController controller;
	WithoutDialogUpdateRunnable(HouseDressViewController controller) {
		this.controller = controller;
	}
	@Override
	public void run() {
		ResourceUpdateManager.getInstance().houseDressWithoutDialogUpdate();
	}
}
