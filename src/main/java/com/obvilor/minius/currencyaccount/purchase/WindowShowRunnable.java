/*
 * Runnable form of the show action, calling updateTabs(true) on the window whenever it is run or
 * posted.
 */
package com.obvilor.minius.currencyaccount.purchase;

class WindowShowRunnable implements Runnable {

	final PurchaseWindow window;
	
	WindowShowRunnable(PurchaseWindow window) {
		super();
		this.window=window;
	}

	@Override
	public void run() {
		this.window.updateTabs(true);
	}
}
