/*
 * Lets RelativeLayout handle each size change first, then passes the new and old width and height
 * to one optional listener.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells its listener when its size changes, as when the soft keyboard opens
 * or closes.
 */
public class OnSizeChangeLayout extends RelativeLayout {
	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	/**
	 * Only one listener is held; setting another one replaces it, and setting null stops the
	 * callbacks.
	 */
	private OnResizeListener listener;

	public OnSizeChangeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener listener) {
		this.listener = listener;
	}

	/**
	 * On the first layout oldw and oldh are 0. After that, a height smaller than oldh means the
	 * view has shrunk.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (listener != null) {
			listener.OnResize(w, h, oldw, oldh);
		}
	}
}
