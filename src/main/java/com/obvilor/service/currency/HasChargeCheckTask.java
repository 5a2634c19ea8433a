/*
 * Timer task that runs the static recharge and activity refresh on the timer's thread.
 */
package com.obvilor.service.currency;

import java.util.TimerTask;

final class HasChargeCheckTask extends TimerTask {
	HasChargeCheckTask() {
	}
	
	@Override
	public void run() {
		CurrencyService.checkHasChargeStatus();
	}
}
