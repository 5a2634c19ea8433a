/*
 * Cancel-button listener that only closes the not-enough-currency dialog, so no purchase window
 * opens.
 */
package com.obvilor.minius.currencyaccount;

import android.view.View;

class NotEnoughCancelListener implements View.OnClickListener {
	final CurrencyNotEnoughDialog notEnoughDialog;
	NotEnoughCancelListener(CurrencyNotEnoughDialog notEnoughDialog) {
		this.notEnoughDialog=notEnoughDialog;
	}
	@Override
	public void onClick(View v) {
		notEnoughDialog.dismiss();
	}

}
