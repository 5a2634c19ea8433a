package com.dataeye;

import android.util.Log;

/** Stand-in for the DataEye analytics SDK: item changes, logged only. */
public class DCItem {
	public static void buy(String item, String itemType, int count, int price, String coinType, String reason) {
		Log.d("DCItem", "buy " + item + " " + itemType + " " + count + " " + price + " " + coinType + " " + reason);
	}

	public static void get(String item, String itemType, int count, String reason) {
		Log.d("DCItem", "get " + item + " " + itemType + " " + count + " " + reason);
	}

	public static void consume(String item, String itemType, int count, String reason) {
		Log.d("DCItem", "consume " + item + " " + itemType + " " + count + " " + reason);
	}
}
