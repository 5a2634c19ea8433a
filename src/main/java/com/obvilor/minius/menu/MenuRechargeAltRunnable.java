/*
 * Runnable that starts recharge through CurrencyAccountManager on whichever activity
 * MyActivityManager reports as top, passing false; the target activity is looked up when run is
 * called, not when the runnable is built.
 */
package com.obvilor.minius.menu;

import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.currencyaccount.CurrencyAccountManager;

class MenuRechargeAltRunnable implements Runnable {
    MenuRechargeAltRunnable(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    final MenuActivity activity;

    @Override
    public void run() {
        CurrencyAccountManager.handleRechargeMoney(MyActivityManager.getInstance().getTop(), false);
    }
}
