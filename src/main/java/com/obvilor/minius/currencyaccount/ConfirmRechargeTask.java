/*
 * Runs when the user confirms the not-enough-currency dialog: it closes the dialog, opens the
 * purchase window and records which currency shortfall led there.
 */
package com.obvilor.minius.currencyaccount;

import android.app.Activity;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.currencyaccount.purchase.PurchaseWindow;
import com.obvilor.service.currency.CurrencyService;
import com.obvilor.utils.umengsocial.UmengStatistics;

final class ConfirmRechargeTask implements Runnable {
	final CurrencyNotEnoughDialog notEnoughDialog;
	final Activity activity;
	final boolean isMoneyCandy;
	ConfirmRechargeTask(CurrencyNotEnoughDialog notEnoughDialog,
			Activity activity, boolean isMoneyCandy) {
		this.notEnoughDialog=notEnoughDialog;
		this.activity=activity;
		this.isMoneyCandy=isMoneyCandy;
	}
	@Override
	public void run() {
		notEnoughDialog.dismiss();
		// The second argument is the inverse of isMoneyCandy, so a candy shortfall passes false
		// and a diamond shortfall passes true, as in CurrencyAccountManager.handleRechargeMoney.
		// The third is true when no recharge has been made yet.
		PurchaseWindow window = new PurchaseWindow(activity, !isMoneyCandy,
				!CurrencyService.getHasRecharge(),
				CurrencyService.getHasActivity());
		window.show();
		// The statistics event differs only by currency and is sent after the window is shown.
		if (isMoneyCandy) {
			UmengStatistics
					.getInstance()
					.upload3_8_0_event(
							GlobalApp.gGlobalApp,
							UmengStatistics.Event_3_8_0.Recharge_candyFromNotEnough);
		} else {
			UmengStatistics
					.getInstance()
					.upload3_8_0_event(
							GlobalApp.gGlobalApp,
							UmengStatistics.Event_3_8_0.Recharge_diamondFromNotEnough);
		}
	}

}
