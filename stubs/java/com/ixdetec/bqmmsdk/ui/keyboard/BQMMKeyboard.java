package com.ixdetec.bqmmsdk.ui.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the BQMM keyboard: a row of keys that BQMM.load() fills.
 */
public class BQMMKeyboard extends LinearLayout {

    public BQMMKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addKey(String label, Drawable icon, View.OnClickListener listener) {
        TextView key = new TextView(getContext());
        key.setText(label);
        key.setPadding(20, 20, 20, 20);
        key.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        key.setOnClickListener(listener);
        addView(key);
    }

    public void showKeyboard() {
        setVisibility(VISIBLE);
    }

    public void hideKeyboard() {
        setVisibility(GONE);
    }

    public boolean isKeyboardVisible() {
        return getVisibility() == VISIBLE;
    }
}
