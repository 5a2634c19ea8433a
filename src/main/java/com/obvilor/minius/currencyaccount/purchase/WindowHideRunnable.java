/*
 * Runnable form of the hide action, calling updateTabs(false) on the window whenever it is run or
 * posted.
 */
package com.obvilor.minius.currencyaccount.purchase;

class WindowHideRunnable implements Runnable {

	final PurchaseWindow window;
	
	WindowHideRunnable(PurchaseWindow window) {
		super();
		this.window=window;
	}

	@Override
	public void run() {
		this.window.updateTabs(false);
	}
}
