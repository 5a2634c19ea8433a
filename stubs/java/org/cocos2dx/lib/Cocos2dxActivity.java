package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity: it lays out the engine's frame layouts around a
 * plain Cocos2dxGLSurfaceView and renders nothing.
 */
public abstract class Cocos2dxActivity extends Activity {
	public FrameLayout mParentFrameLayout;
	protected FrameLayout mFrameLayout;

	/**
	 * Unlike the engine's onCreate, this sets up no renderer or native helper, only the nested
	 * layouts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.addView(new Cocos2dxGLSurfaceView(this));
		mParentFrameLayout = new FrameLayout(this);
		mParentFrameLayout.addView(mFrameLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(mParentFrameLayout);
	}

	/** Rendering on demand only; the stand-in has no render loop to slow down. */
	public void ctrlPauseCocos() {
	}

	/** Continuous rendering; the stand-in has no render loop to start. */
	public void ctrlResumeCocos() {
	}
}
