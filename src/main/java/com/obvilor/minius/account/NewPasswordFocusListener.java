/*
 * Checks the new-password field of ModifyAccountPasswordFragment each time it loses focus,
 * updating that field's icon and the shared tips line; gaining focus does nothing.
 */
package com.obvilor.minius.account;

import android.view.View;

import com.obvilor.minius.launch.register.RegisterInputCheckingUtil;

class NewPasswordFocusListener implements View.OnFocusChangeListener {
	final ModifyAccountPasswordFragment	fragment;

	NewPasswordFocusListener(final ModifyAccountPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			int length = fragment.newPasswordEt.getText().toString().length();
			String password = fragment.newPasswordEt.getText().toString();
			// 1 to 5 characters fails as too short (for example, 3); an empty field skips this and
			// is judged by the character check, and anything that passes both checks hides the
			// icon.
			if (length < 6 && length > 0) {
				fragment.newResultImage.setVisibility(View.VISIBLE);
				fragment.tipsText.setText("密码不能少于6个字符！");
			} else if (RegisterInputCheckingUtil.isContainsInValidCode(password)) {
				fragment.newResultImage.setVisibility(View.VISIBLE);
				fragment.tipsText.setText("不能包含中文或特殊字符哦！");
			} else {
				fragment.newResultImage.setVisibility(View.INVISIBLE);
				fragment.tipsText.setText("修改后记得告诉对方哦~");
			}
		}

	}
}
