/*
 * Cancels the pending resource update through ResourceUpdateManager, then tells the held
 * controller that the house-dress resource update finished, passing false.
 */
package com.obvilor.minius.cocos2dx.housedress;

import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;

class CancelUpdateResRunnable implements Runnable {
	final HouseDressViewController controller;
	CancelUpdateResRunnable(HouseDressViewController controller) {
		this.controller = controller;
	}
	@Override
	public void run() {
		ResourceUpdateManager.getInstance().cancelUpdateResource();
		controller.houseDressUpdateResFinish(false);
	}
}
