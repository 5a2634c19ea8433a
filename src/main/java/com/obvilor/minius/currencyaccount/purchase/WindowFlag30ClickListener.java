/*
 * Click listener that asks the purchase window to open its purchase page with the fixed value 30
 * on tap.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.view.View;

class WindowFlag30ClickListener implements View.OnClickListener {

	final PurchaseWindow window;
	
	WindowFlag30ClickListener(PurchaseWindow window) {
		super();
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		this.window.openPurchasePage(30);
	}
}
