/*
 * Answers connection questions from ConnectivityManager's active network and Wi-Fi questions from
 * WifiManager's connection info. The connectivity methods treat a missing service or network as
 * not connected, and the Wi-Fi getters give an empty string for missing info.
 */
package com.obvilor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the current connection from the system services.
 */
public class NetworkUtils {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is treated like no network, so callers see false or -1.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		return ConnectivityManager.TYPE_WIFI == getConnectedType(context);
	}

	/** The ConnectivityManager.TYPE_* of the connection, or -1 when not connected. */
	public static int getConnectedType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A network that exists but is still connecting counts as not connected.
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	/** The Wi-Fi name without the quotes the system puts round it. */
	public static String getConnectedWifiSsid(Context context) {
		WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// Every double quote is removed, those inside the name too.
		return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
	}

	public static String getConnectedWifiBssid(Context context) {
		WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		return info == null || info.getBSSID() == null ? "" : info.getBSSID();
	}
}
