/*
 * Tells the held controller that the house-dress resource update finished, passing false, without
 * cancelling anything through ResourceUpdateManager.
 */
package com.obvilor.minius.cocos2dx.housedress;

class UpdateResFinishRunnable implements Runnable {
	final HouseDressViewController controller;
	UpdateResFinishRunnable(HouseDressViewController controller) {
		this.controller = controller;
	}
	@Override
	public void run() {
		controller.houseDressUpdateResFinish(false);
	}
}
