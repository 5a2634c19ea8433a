/*
 * Hides the password status icon while the field has focus. Once focus leaves, it validates the
 * trimmed password to set the icon and the hint.
 */
package com.obvilor.minius.launch.register;

import android.view.View;

/**
 * 更改Password Focus，刷新当前的状态和是否显示图片提示
 */
class PasswordFocusChangeListener implements View.OnFocusChangeListener {
	
	final RegisterViewManager manager;
	
	PasswordFocusChangeListener(RegisterViewManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			manager.hidePasswordPromptImg();
		} else {
			manager.checkInputPassword(manager.getInputPasswordContent());
		}
	}

}
