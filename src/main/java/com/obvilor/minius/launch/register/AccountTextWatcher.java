/*
 * Acts only in onTextChanged, once per edit, through package-visible fields and methods of the
 * manager it holds.
 */
package com.obvilor.minius.launch.register;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 修改Account时，旧的"已被注册"结果作废，提示图片隐藏，等失去焦点时重新检查
 */
class AccountTextWatcher implements TextWatcher {

	final RegisterViewManager manager;

	AccountTextWatcher(RegisterViewManager manager) {
		this.manager = manager;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reset to true so that a check reading isAvailableAccount is not blocked by a result
		// about the old text before a new check runs.
		manager.isAvailableAccount = true;
		manager.hideAccountPromtImg();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
