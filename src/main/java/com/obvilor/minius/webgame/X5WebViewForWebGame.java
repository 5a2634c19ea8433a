/*
 * Web view used by the game screen that delays its real teardown. destroy stops loading at once
 * and schedules WebViewInitRunnable, and superDestroy is the only path to the parent's destroy.
 */
package com.obvilor.minius.webgame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class X5WebViewForWebGame extends WebView {
	/**
	 * All constructors pass straight through to the parent so the view can be inflated from layout
	 * XML.
	 */
	public X5WebViewForWebGame(Context paramContext) {
		super(paramContext);
	}
	
	public X5WebViewForWebGame(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}
	
	public X5WebViewForWebGame(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
	}
	
	@SuppressLint("NewApi")
	public X5WebViewForWebGame(Context paramContext, AttributeSet paramAttributeSet, int paramInt, boolean paramBoolean) {
		super(paramContext, paramAttributeSet, paramInt, paramBoolean);
	}
	
	public X5WebViewForWebGame(Context paramContext, AttributeSet paramAttributeSet, int paramInt, Map<String, Object> paramMap, boolean paramBoolean) {
		super(paramContext, paramAttributeSet, paramInt, paramMap, paramBoolean);
	}
	
	// 先停止加载，延迟一段时间后再执行父类的destroy()
	@Override
	public void destroy() {
		stopLoading();
		// The wait is the system zoom-controls timeout plus 1000 ms, so the parent destroy runs
		// only after that auto-hide period has passed.
		long timeOut = ViewConfiguration.getZoomControlsTimeout() + 1000;
		postDelayed(new WebViewInitRunnable(X5WebViewForWebGame.this), timeOut);
	}
	
	// 供延迟任务调用父类的destroy()
	void superDestroy() {
		super.destroy();
	}
}
