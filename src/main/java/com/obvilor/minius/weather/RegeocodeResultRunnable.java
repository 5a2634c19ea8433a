/*
 * Posted to the activity's handler so that updatePairLocation gets the looked-up address on that
 * handler's thread, not on the lookup thread.
 */
package com.obvilor.minius.weather;

class RegeocodeResultRunnable implements Runnable {

	final RegeocodeThread owner;
	final String address;

	RegeocodeResultRunnable(RegeocodeThread owner, String address) {
		this.owner = owner;
		this.address = address;
	}

	@Override
	public void run() {
		owner.activity.updatePairLocation(address);
	}
}
