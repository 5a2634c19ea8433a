/*
 * Click listener bound to one item: on tap it passes the index and value fixed at construction to
 * the window's confirmExchange, so each item needs its own instance.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.view.View;

class WindowItemClickListener implements View.OnClickListener {

	final PurchaseWindow window;
	final int index;
	final int value;
	
	WindowItemClickListener(PurchaseWindow window, int index, int value) {
		super();
		this.window = window;
		this.index = index;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		this.window.confirmExchange(index, value);
	}	
}
