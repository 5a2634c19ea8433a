/*
 * Handles the keyboard action key on the account field: the GO action moves focus to the password
 * field, which ends account editing and fires the account field's focus-lost check. Other actions
 * return false, so default handling runs.
 */
package com.obvilor.minius.launch.register;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 结束Account输入，focus到password
 */
class AccountEditorActionListener implements TextView.OnEditorActionListener {

	final RegisterViewManager manager;
	
	AccountEditorActionListener(RegisterViewManager manager) {
		this.manager = manager;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		
		switch (actionId) {
		case EditorInfo.IME_ACTION_GO:
			manager.requestFocusView(manager.passwordInput);
			result = true;
			break;
		}
		
		return result;
	}
}
