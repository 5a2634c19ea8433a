/*
 * Keeps a row of equal-width title tabs in step with a ViewPager. setViewPager builds one TextView
 * per adapter page and subscribes to page changes, and each tab gets a TabClickListener with its
 * index. onPageSelected records the page, restyles every tab and then tells the optional listener.
 * curPosition is the one selected index that both the styling and getCurPosition read.
 */
package com.obvilor.minius.community.forum;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The forum's tab row in the navigation bar: one title per pager page, taken from the adapter's
 * page titles. The selected title is drawn white on pink, the others pink on white.
 */
public class ForumPagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {

	/** Told after a page is selected, once the strip has redrawn. */
	public interface PostOnPageSelectedListener {
		void postOnPageSelected(int position);
	}

	ViewPager pager;
	private int curPosition = 0;
	private PostOnPageSelectedListener postOnPageSelectedListener;

	public ForumPagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setPostOnPageSelectedListener(PostOnPageSelectedListener listener) {
		postOnPageSelectedListener = listener;
	}

	/** The adapter must be set on the pager first, so the titles can be read. */
	public void setViewPager(ViewPager viewPager) {
		pager = viewPager;
		pager.addOnPageChangeListener(this);
		// Old tabs are removed first, so a second call rebuilds the row instead of adding to it.
		removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			// The padding is in raw pixels, not dp.
			tab.setPadding(24, 8, 24, 8);
			tab.setOnClickListener(new TabClickListener(this, i));
			// Width 0 with weight 1 splits the row evenly; with three pages, each tab gets a
			// third.
			addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// The pager's current page is read rather than assuming 0, so a pager that has already
		// moved keeps its own tab highlighted.
		curPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	public int getCurPosition() {
		return curPosition;
	}

	private void updateTabStyles() {
		// Child i is treated as page i, which holds as long as only setViewPager adds children, in
		// page order.
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setTextColor(i == curPosition ? Color.WHITE : Color.parseColor("#f96282"));
			tab.setBackgroundColor(i == curPosition ? Color.parseColor("#f96282") : Color.WHITE);
		}
	}

	/**
	 * Scroll progress is not tracked; tabs change only when a page is selected.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Restyling runs before the listener, so the listener sees the new selection both in the
		// tabs and in getCurPosition.
		curPosition = position;
		updateTabStyles();
		if (postOnPageSelectedListener != null) {
			postOnPageSelectedListener.postOnPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
