/*
 * Click listener that closes the given VIP success dialog by calling dismiss when its view is
 * tapped.
 */
package com.obvilor.minius.currencyaccount.purchase;

import android.view.View;

class VipSuccDismissClickListener implements View.OnClickListener {

	final PurchaseVipSuccDialog dialog;
	
	VipSuccDismissClickListener(PurchaseVipSuccDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}

}
