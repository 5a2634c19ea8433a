/*
 * Runnable that passes one transaction to handleEvent on the activity it reaches through a
 * WeatherHandler's activityRef.
 */
package com.obvilor.minius.weather;

import com.obvilor.service.Transaction;

class TransactionRunnable implements Runnable {

	final WeatherActivity.WeatherHandler owner;
	final Transaction transaction;

	TransactionRunnable(WeatherActivity.WeatherHandler owner, Transaction transaction) {
		this.owner = owner;
		this.transaction = transaction;
	}

	@Override
	public void run() {
		// If activityRef.get() returns null when this runs, the call throws NullPointerException.
		owner.activityRef.get().handleEvent(transaction);
	}
}
