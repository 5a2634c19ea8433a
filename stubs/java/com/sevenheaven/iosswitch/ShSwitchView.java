package com.sevenheaven.iosswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ShSwitchView library: a switch drawn as a plain bar, green when on and grey
 * when off, with the knob at its side. A click flips it and tells the listener; setOn does not.
 */
public class ShSwitchView extends View implements View.OnClickListener {
	public interface OnSwitchStateChangeListener {
		void onSwitchStateChange(boolean isOn);
	}

	private boolean on = false;
	private OnSwitchStateChangeListener listener;
	private final Paint paint = new Paint();

	public ShSwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setOn(boolean on) {
		this.on = on;
		invalidate();
	}

	public boolean isOn() {
		return on;
	}

	public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setOn(!on);
		if (listener != null) {
			listener.onSwitchStateChange(on);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(on ? 0xFF4CD964 : 0xFFBBBBBB);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(on ? w - h : 0, 0, on ? w : h, h, paint);
	}
}
