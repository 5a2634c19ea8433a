/*
 * Click handler that opens the system Wi-Fi settings screen, launched from the setting fragment
 * with the ACTION_WIFI_SETTINGS intent.
 */
package com.obvilor.minius.lamp;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {

	final LampSettingFragment fragment;

	WifiSettingsClickListener(LampSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
