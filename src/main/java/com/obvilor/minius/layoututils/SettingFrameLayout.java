/*
 * A FrameLayout that positions its children once and then keeps that arrangement, while measuring
 * and size changes go straight to FrameLayout.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SettingFrameLayout extends FrameLayout {

	/**
	 * Set to 1 after the first layout and never reset, so children keep their first positions even
	 * if this view later changes size.
	 */
	private int layoutCount = 0;
	
	public SettingFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	// Only the first layout pass is forwarded to the parent; later passes are ignored
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (0 == layoutCount) {
			layoutCount++;
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
