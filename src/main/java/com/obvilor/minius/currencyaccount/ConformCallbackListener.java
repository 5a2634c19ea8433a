/*
 * Confirm-button listener that runs the supplied callback and does not close the dialog itself,
 * leaving that to the callback, as ConfirmRechargeTask does.
 */
package com.obvilor.minius.currencyaccount;

import android.view.View;

class ConformCallbackListener implements View.OnClickListener {
	final CurrencyNotEnoughDialog notEnoughDialog;
	final Runnable callback;
	ConformCallbackListener(CurrencyNotEnoughDialog notEnoughDialog,
			Runnable callback) {
		this.notEnoughDialog=notEnoughDialog;
		this.callback=callback;
	}
	@Override
	public void onClick(View v) {
		callback.run();
	}

}
