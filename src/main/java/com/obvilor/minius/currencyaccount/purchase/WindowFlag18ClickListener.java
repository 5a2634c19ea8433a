/*
 * Click listener that asks the purchase window to open its purchase page with the fixed value 18
 * on tap.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.view.View;

class WindowFlag18ClickListener implements View.OnClickListener {

	final PurchaseWindow window;
	
	WindowFlag18ClickListener(PurchaseWindow window) {
		super();
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		this.window.openPurchasePage(18);
	}
}
