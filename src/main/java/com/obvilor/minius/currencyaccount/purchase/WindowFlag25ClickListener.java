/*
 * Click listener that asks the purchase window to open its purchase page with the fixed value 25
 * on tap.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.view.View;

class WindowFlag25ClickListener implements View.OnClickListener {

	final PurchaseWindow window;
	
	WindowFlag25ClickListener(PurchaseWindow window) {
		super();
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		this.window.openPurchasePage(25);	
	}
}
