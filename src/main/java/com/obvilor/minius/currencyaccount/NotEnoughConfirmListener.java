/*
 * Default confirm-button listener that only closes the dialog; setConformCallback replaces it when
 * given a non-null callback.
 */
package com.obvilor.minius.currencyaccount;

import android.view.View;

class NotEnoughConfirmListener implements View.OnClickListener {
	final CurrencyNotEnoughDialog notEnoughDialog;
	NotEnoughConfirmListener(CurrencyNotEnoughDialog notEnoughDialog) {
		this.notEnoughDialog=notEnoughDialog;
	}
	@Override
	public void onClick(View v) {
		notEnoughDialog.dismiss();
	}

}
