/*
 * Click listener that calls updateTabs(true) on the purchase window; WindowHideClickListener is
 * its counterpart and passes false.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.view.View;

class WindowShowClickListener implements View.OnClickListener {

	final PurchaseWindow window;
	
	WindowShowClickListener(PurchaseWindow window) {
		super();
		this.window=window;
	}

	@Override
	public void onClick(View v) {
		this.window.updateTabs(true);
	}

}
