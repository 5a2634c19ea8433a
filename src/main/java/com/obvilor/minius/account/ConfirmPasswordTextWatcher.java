/*
 * Validates the confirm-password field on every text change and updates the fragment's confirm
 * icon and shared tips line. Checks run in order and the first failure wins: fewer than 6
 * characters, then characters rejected by RegisterInputCheckingUtil, then a mismatch with the
 * new-password field.
 */
package com.obvilor.minius.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.obvilor.minius.launch.register.RegisterInputCheckingUtil;

class ConfirmPasswordTextWatcher implements TextWatcher {
	final ModifyAccountPasswordFragment	fragment;

	ConfirmPasswordTextWatcher(final ModifyAccountPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Empty text also lands here; for example "abc12" (5) fails here, while "abc123" moves on
		// to the next checks.
		if (s.length() < 6) {
			fragment.commitResultImage.setVisibility(View.VISIBLE);
			fragment.tipsText.setText("密码不能少于6个字符！");
		} else if (RegisterInputCheckingUtil.isContainsInValidCode(s.toString())) {
			fragment.commitResultImage.setVisibility(View.VISIBLE);
			fragment.tipsText.setText("不能包含中文或特殊字符哦！");
		} else if (!s.toString().equals(fragment.newPasswordEt.getText().toString())) {
			fragment.commitResultImage.setVisibility(View.VISIBLE);
			fragment.tipsText.setText("新密码两次输入不一致！");
		} else {
			// Only when all three checks pass is the icon hidden and the neutral tip restored.
			fragment.commitResultImage.setVisibility(View.INVISIBLE);
			fragment.tipsText.setText("修改后记得告诉对方哦~");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
