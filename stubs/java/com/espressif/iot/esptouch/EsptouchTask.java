package com.espressif.iot.esptouch;

import android.content.Context;

/**
 * Device stand-in for ESP-Touch smart config: there is no lamp on this network, so a run finds
 * no device and answers an unsuccessful result.
 */
public class EsptouchTask {
	/**
	 * Keeps none of its arguments, whereas the real task broadcasts the network name and password
	 * for the device to join with.
	 */
	public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, Context context) {
	}

	public IEsptouchResult executeForResult() {
		return new IEsptouchResult() {
			@Override
			public boolean isSuc() {
				return false;
			}

			@Override
			public String getBssid() {
				return null;
			}
		};
	}
}
