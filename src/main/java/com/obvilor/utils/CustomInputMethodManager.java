/*
 * Hides the soft keyboard for the window holding v, passing HIDE_NOT_ALWAYS so a keyboard the user
 * opened explicitly stays visible.
 */
package com.obvilor.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CustomInputMethodManager {
    /**
     * 隐藏输入法
     */
    public static void hideInputMethod(Activity activity, View v) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
