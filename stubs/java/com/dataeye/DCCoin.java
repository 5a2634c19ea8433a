package com.dataeye;

import android.util.Log;

/** Stand-in for the DataEye analytics SDK: coin changes, logged only. */
public class DCCoin {
	public static void gain(String coinType, String reason, long amount, long balance) {
		Log.d("DCCoin", "gain " + coinType + " " + amount + " " + balance + " " + reason);
	}

	public static void lost(String coinType, String reason, long amount, long balance) {
		Log.d("DCCoin", "lost " + coinType + " " + amount + " " + balance + " " + reason);
	}
}
