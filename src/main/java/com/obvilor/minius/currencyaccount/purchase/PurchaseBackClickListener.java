/*
 * Click listener that routes a tap on its view to the purchase activity's onBackPressed, acting
 * like the system back key.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.view.View;

class PurchaseBackClickListener implements View.OnClickListener {

	final PurchaseActivity activity;
	
	PurchaseBackClickListener(PurchaseActivity activity) {
		super();
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBackPressed();
	}

}
