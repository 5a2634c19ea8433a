/*
 * Checks the old-password field of ModifyAccountPasswordFragment when it loses focus, comparing it
 * with the password in GlobalApp's user profile and updating that field's icon and the shared tips
 * line.
 */
package com.obvilor.minius.account;

import android.view.View;

import com.obvilor.common.GlobalApp;

class OriginPasswordFocusListener implements View.OnFocusChangeListener {
	final ModifyAccountPasswordFragment	fragment;

	OriginPasswordFocusListener(final ModifyAccountPasswordFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 旧密码输入框的焦点变化监听，如果该变化在从有到无，则对其进行校验
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			int length = fragment.originPasswordEt.getText().toString().length();
			String password = fragment.originPasswordEt.getText().toString();
			// A blank field matches neither branch, so the previous icon and tip remain; 1 to 5
			// characters shows the too-short tip, while 6 or more goes on to the profile
			// comparison.
			if (length < 6 && length > 0) {
				fragment.originResultImage.setVisibility(View.VISIBLE);
				fragment.tipsText.setText("密码不能少于6个字符！");
			} else if (length > 0) {
				if (!password.equals(GlobalApp.getUserProfile().getPassword())) {
					fragment.originResultImage.setVisibility(View.VISIBLE);
					fragment.tipsText.setText("旧密码输入错误！");
				} else {
					fragment.originResultImage.setVisibility(View.INVISIBLE);
					fragment.tipsText.setText("修改后记得告诉对方哦~");
				}
			}
		}

	}
}
