/*
 * A vertical picker that shows VISIBLE_ITEMS rows from an ArrayWheelAdapter: the current item is
 * in the middle at full opacity, and its neighbours are faded. onTouchEvent turns a drag into
 * index steps and passes them to setCurrentItem, which rebuilds the rows and calls every listener.
 * setViewAdapter must come first, because until then a touch or setCurrentItem changes nothing.
 */
package com.obvilor.minius.layoututils.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obvilor.minius.layoututils.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项和上下各一项，上下拖动一项的高度就换一项
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 3;

	private ArrayWheelAdapter<?> viewAdapter;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
		this.viewAdapter = viewAdapter;
		// Keeps the index inside the new adapter's range: 5 with 3 items becomes 2, and an empty
		// adapter gives max(0, -1) = 0.
		currentItem = Math.max(0, Math.min(currentItem, viewAdapter.getItemsCount() - 1));
		rebuildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围的序号不理会
	 */
	public void setCurrentItem(int index) {
		// An equal index returns before any rebuild, so listeners hear only real changes.
		if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		rebuildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private void rebuildItems() {
		removeAllViews();
		// With VISIBLE_ITEMS at 3, the loop covers currentItem - 1 to currentItem + 1. A slot past
		// either end of the list gets an empty View, which keeps the current item in the middle
		// row.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item = (i >= 0 && i < viewAdapter.getItemsCount()) ? viewAdapter.getItem(i, this) : new View(getContext());
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			// A height of 0 with weight 1 splits the wheel's height evenly among the rows.
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float itemHeight = (float) getHeight() / VISIBLE_ITEMS;
			// Drag distance in whole row heights, truncated toward zero. On a 300px wheel the rows
			// are 100px, so a 250px drag down is 2 steps and a 90px drag is none.
			int steps = itemHeight > 0 ? (int) ((event.getY() - lastY) / itemHeight) : 0;
			if (steps != 0 && viewAdapter != null) {
				// A drag down gives positive steps and so moves to lower indexes; the target index
				// is clamped to the list.
				setCurrentItem(Math.max(0, Math.min(currentItem - steps, viewAdapter.getItemsCount() - 1)));
				// lastY moves only by the distance that was used, so the 50px left over from a
				// 250px drag counts toward the next step.
				lastY += steps * itemHeight;
			}
			break;
		default:
			break;
		}
		// Every event is consumed, the down included, so the move events that follow keep arriving
		// here.
		return true;
	}
}
