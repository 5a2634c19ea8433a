/*
 * Static entry points for currency shortfalls and top-ups. A shortfall shows a dialog whose
 * confirm button opens the purchase window. A top-up request opens that window directly, unless
 * the user is a guest.
 */
package com.obvilor.minius.currencyaccount;

import android.app.Activity;

import com.obvilor.guest.GuestManager;
import com.obvilor.minius.currencyaccount.purchase.PurchaseWindow;
import com.obvilor.service.currency.CurrencyService;

public class CurrencyAccountManager {

	public static void handleMoneyNotEnough(Activity activity,
			boolean isMoneyCandy) {
		// A null activity is ignored and nothing is shown.
		if (null != activity) {
			showNotEnoughDialog(activity, isMoneyCandy);
		}
	}

	private static void showNotEnoughDialog(Activity activity,
			boolean isMoneyCandy) {
		CurrencyNotEnoughDialog notEnoughDialog = new CurrencyNotEnoughDialog(
				activity, isMoneyCandy);
		// Replaces the dialog's default confirm listener, which only dismisses, with one that runs
		// the recharge task.
		notEnoughDialog.setConformCallback(new ConfirmRechargeTask(
				notEnoughDialog, activity, isMoneyCandy));
		notEnoughDialog.show();
	}

	public static void handleRechargeMoney(Activity activity,
			boolean isMoneyCandy) {
		if (null != activity) {
			if (GuestManager.isGuestMode()) {
				GuestManager.showGuestDialog(activity);
			} else {
				// Candy passes false and diamond passes true as the purchase window's second
				// argument. The other two arguments come from CurrencyService calls made here.
				if (isMoneyCandy) {
					PurchaseWindow window = new PurchaseWindow(activity, false,
							!CurrencyService.getHasRecharge(),
							CurrencyService.getHasActivity());
					window.show();
				} else {
					PurchaseWindow window = new PurchaseWindow(activity, true,
							!CurrencyService.getHasRecharge(),
							CurrencyService.getHasActivity());
					window.show();
				}

			}
		}
	}
}
