/*
 * Runnable form of the back action, calling onBackPressed on the purchase activity whenever it is
 * run or posted.
 */
package com.obvilor.minius.currencyaccount.purchase;

class PurchaseBackRunnable implements Runnable {

	final PurchaseActivity activity;

	PurchaseBackRunnable(PurchaseActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void run() {
		this.activity.onBackPressed();
	}
}
