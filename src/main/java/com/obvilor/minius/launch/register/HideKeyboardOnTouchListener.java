/*
 * Closes the soft keyboard when the root layout is touched, and moves focus to the root so a
 * focused input loses it and runs its check.
 */
package com.obvilor.minius.launch.register;

import android.view.MotionEvent;
import android.view.View;

import com.obvilor.utils.CommonUtils;

/**
 * 实现点软键盘外消除View
 */
class HideKeyboardOnTouchListener implements View.OnTouchListener {
	
	final RegisterViewManager manager;
	
	HideKeyboardOnTouchListener(RegisterViewManager manager) {
		this.manager = manager;
	}
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	manager.rootLayout.requestFocus();
    	CommonUtils.hideSoftKeyboard(manager.activity, manager.registerButton);
        // Returning false leaves the touch unconsumed.
        return false;
    }
    
}
