package com.dataeye;

import android.util.Log;

/** Stand-in for the DataEye analytics SDK: payments, logged only. */
public class DCVirtualCurrency {
	public static void paymentSuccess(String orderId, String currencyType, double amount, String paymentType, String extra) {
		Log.d("DCVirtualCurrency", "pay " + orderId + " " + amount + " " + currencyType + " " + paymentType + " " + extra);
	}
}
