/*
 * An ImageView that takes the width offered by its parent and, when a positive scale is set,
 * derives its height from that width. Otherwise it uses both spec sizes as they are. The drawable
 * never affects its size.
 */
package com.obvilor.minius.layoututils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

public class XNResetSizeImageView extends ImageView {

	/**
	 * Values at or below 0.01, including the default 0, turn scaling off.
	 */
	private double scale = 0.0;
	
	public XNResetSizeImageView(Context context) {
		super(context);
	}

	public XNResetSizeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XNResetSizeImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The four-argument ImageView constructor exists only from API 21.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public XNResetSizeImageView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the sizes are read and the spec modes are ignored, so an UNSPECIFIED spec gives
		// whatever size it carries.
		int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		int viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		if (scale > 0.01) {
			// Height is width times scale, rounded: width 300 with scale 0.5 gives 150, and with
			// scale 0.333 gives 100.
			int newHeight = Math.round(((float) viewWidth * (float) scale));
			setMeasuredDimension(viewWidth, newHeight);
			
		} else {
			setMeasuredDimension(viewWidth, viewHeight);
		}
		
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	
	
}
