/*
 * Click listener that calls updateTabs(false) on the purchase window; WindowShowClickListener is
 * its counterpart and passes true.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.view.View;

class WindowHideClickListener implements View.OnClickListener {

	final PurchaseWindow window;
	
	WindowHideClickListener(PurchaseWindow window) {
		super();
		this.window=window;
	}

	@Override
	public void onClick(View v) {
		this.window.updateTabs(false);
	}

}
