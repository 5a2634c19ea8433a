/*
 * A white, centred TextView laid out at the top right of a FrameLayout, with a solid rounded
 * background built in code. setTargetView moves it over another view, wrapping that view in a new
 * FrameLayout when needed so the badge can overlap it.
 */
package com.obvilor.minius.layoututils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 角标：叠在目标视图右上角的数字
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
	}

	/**
	 * 圆角半径dipRadius（dp）、颜色badgeColor的底
	 */
	public void setBackground(int dipRadius, int badgeColor) {
		float[] radii = new float[8];
		// All eight corner radii share one value converted from dp to px: radius 8 at density 2
		// gives 16px on every corner.
		Arrays.fill(radii, dipRadius * getResources().getDisplayMetrics().density);
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
		background.getPaint().setColor(badgeColor);
		setBackgroundDrawable(background);
	}

	/**
	 * 挂到target上：target的父视图不是FrameLayout时，用一个FrameLayout替下target再把两者放进去
	 */
	public void setTargetView(View target) {
		// Detach first, because a view can have only one parent and addView on an attached view
		// throws.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		if (parent instanceof FrameLayout) {
			parent.addView(this);
			return;
		}
		// The wrapper takes target's index and layout params, so the parent lays it out exactly
		// where and as large as target was.
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		parent.addView(container, index, params);
		container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		container.addView(this);
	}
}
