/*
 * Submits the typed Wi-Fi password. An empty entry first opens a confirmation dialog, and the
 * ConnectConfirmTask handed to that dialog submits the empty string.
 */
package com.obvilor.minius.lamp;

import android.text.TextUtils;
import android.view.View;

import com.obvilor.minius.layoututils.CustomRepeatDialog;

class PasswordClickListener implements View.OnClickListener {

	final LampSettingFragment fragment;

	PasswordClickListener(LampSettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String password = fragment.passwordInput.getText().toString();
		if (!TextUtils.equals("", password)) {
			fragment.submitWifiPassword(password);
		} else {
			// confirm to connect with empty password
			CustomRepeatDialog confirmDialog = new CustomRepeatDialog();
			confirmDialog.show(fragment.getActivity(), null, "密码为空，是否连接？", "否", "是", null,
							new ConnectConfirmTask(this, password));
		}
	}

}
