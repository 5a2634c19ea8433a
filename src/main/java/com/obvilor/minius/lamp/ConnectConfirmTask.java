/*
 * Deferred action that submits the saved Wi-Fi password text, even when it is empty, through the
 * outer listener's fragment.
 */
package com.obvilor.minius.lamp;

class ConnectConfirmTask implements Runnable {

	final PasswordClickListener outer;

	final String text;

	ConnectConfirmTask(PasswordClickListener outer, String text) {
		this.outer = outer;
		this.text = text;
	}

	@Override
	public void run() {
		outer.fragment.submitWifiPassword(text);
	}
}
