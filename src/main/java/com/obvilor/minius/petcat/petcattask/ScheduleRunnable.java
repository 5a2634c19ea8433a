/*
 * Runnable the manager's constructor posts with a ten-second delay to start its periodic feed
 * check.
 */
package com.obvilor.minius.petcat.petcattask;

/**
 * 启动定时检测的Runnable
 * 
 */
class ScheduleRunnable implements Runnable {
	final PetCatTaskManager manager;

	ScheduleRunnable(PetCatTaskManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.startPeriodicCheck();
	}
}
