/*
 * When run, posts a CurrencyExchangeRequestEvent carrying the amount fixed at construction to the
 * default EventBus, so whichever subscribers handle that event carry out the exchange.
 */
package com.obvilor.minius.currencyaccount.purchase;

import com.obvilor.eventbus.purchase.CurrencyExchangeRequestEvent;

import de.greenrobot.event.EventBus;

class ExchangeRequestRunnable implements Runnable {

	final PurchaseWindow window;
	final int amount;
	
	ExchangeRequestRunnable(PurchaseWindow window, int amount) {
		super();
		this.window = window;
		this.amount = amount;
	}

	@Override
	public void run() {
		EventBus.getDefault().post(new CurrencyExchangeRequestEvent(this.amount));
	}
}
