/*
 * On the password field's DONE action, hides the soft keyboard and consumes the action; any other
 * action returns false so default handling runs. Focus stays on the field, so its focus-lost check
 * does not run here.
 */
package com.obvilor.minius.launch.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.obvilor.utils.CommonUtils;

/**
 * 结束Password输入，hide Keyboard
 */
class PasswordEditorActionListener implements TextView.OnEditorActionListener {

	final RegisterViewManager manager;
	
	PasswordEditorActionListener(RegisterViewManager manager) {
		this.manager = manager;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			CommonUtils.hideSoftKeyboard(manager.activity, v);
			result = true;
			break;
		}
		
		return result;
	}
}
