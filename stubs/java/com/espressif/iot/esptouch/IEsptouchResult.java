package com.espressif.iot.esptouch;

/** Stand-in for ESP-Touch: the outcome of one smart-config run. */
public interface IEsptouchResult {
	boolean isSuc();

	String getBssid();
}
