package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Billing stand-in for the Alipay SDK: there is no Alipay here, no account and no payment. Every
 * pay answers unpaid (resultStatus 4000, failed).
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	/**
	 * Answers at once and ignores payInfo; Alipay's pay shows its payment screen and blocks until
	 * the user finishes.
	 */
	public String pay(String payInfo) {
		return "resultStatus={4000};memo={no Alipay here, not paid};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}

	public String getVersion() {
		return "stand-in";
	}
}
