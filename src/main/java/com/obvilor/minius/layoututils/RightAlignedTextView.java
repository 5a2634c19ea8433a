/*
 * Adds one setter that sets right gravity before the text; plain setText leaves the gravity as it
 * is.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 每行文字靠右对齐的TextView
 */
public class RightAlignedTextView extends TextView {

	public RightAlignedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRightAlignedText(CharSequence text) {
		setGravity(Gravity.RIGHT);
		setText(text);
	}
}
