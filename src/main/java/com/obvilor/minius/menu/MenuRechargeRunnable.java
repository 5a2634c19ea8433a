/*
 * Runnable that starts recharge through CurrencyAccountManager on the activity MyActivityManager
 * reports as top at run time, passing false as the second argument, so the target depends on when
 * it runs.
 */
package com.obvilor.minius.menu;

import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.currencyaccount.CurrencyAccountManager;

class MenuRechargeRunnable implements Runnable {
    MenuRechargeRunnable(MenuActivity menuActivity) {
        this.activity = menuActivity;
    }

    final MenuActivity activity;

    @Override
    public void run() {
        CurrencyAccountManager.handleRechargeMoney(MyActivityManager.getInstance().getTop(), false);
    }
}
