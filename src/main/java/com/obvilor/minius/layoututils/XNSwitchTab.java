/*
 * A two-tab switch. The two-argument constructor, which XML inflation uses, inflates
 * xn_switch_tab_layout into this frame and attaches click listeners to the left and right text
 * views. selectTab first notifies the registered listener, then gives the chosen tab the highlight
 * background and white text, and the other no background and #f96282 text.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;

public class XNSwitchTab extends FrameLayout {

	private static final int[] tabTextAttrs = new int[] {
		android.R.attr.textSize,
		android.R.attr.textColor
	};
	
	private View contentView;
	
	private TextView leftTabView, rightTabView;
	
	private Context context;
	
	private OnTabItemClickListener tabItemClickListener;
	
	public XNSwitchTab(Context context) {
		// Passes null attrs so this path also goes through the inflating constructor.
		this(context, null);
		this.context = context;
	}

	/**
	 * Used alone, this constructor inflates nothing, so the tab views stay null and selectTab
	 * would throw.
	 */
	public XNSwitchTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public XNSwitchTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		// The context must be an Activity, or the cast throws.
		contentView = ((Activity)this.context).getLayoutInflater().inflate(
				R.layout.xn_switch_tab_layout, null);
		
		this.addView(contentView);
		this.initTabs();
	}
		
	private void initTabs() {
		leftTabView = (TextView) contentView.findViewById(R.id.xn_switch_tab_left_tv);
		rightTabView = (TextView) contentView.findViewById(R.id.xn_switch_tab_right_tv);
		// Each listener gets this view, not a tab index.
		leftTabView.setOnClickListener(new SwitchTabFirstClickListener(this));
		rightTabView.setOnClickListener(new SwitchTabSecondClickListener(this));
	}
	
	/**
	 * @param which 0对应左边tab，其他值对应右边tab
	 */
	final void selectTab(int which) {
		// The listener fires before the styles change, and it fires even when the same tab is
		// selected again.
		if (null != tabItemClickListener) {
			this.tabItemClickListener.onTabItemClick(which);
		}
		
		// 0 selects the left tab and any other value, negative included, selects the right.
		if (0 == which) {//第一个tab
			leftTabView.setBackgroundResource(R.drawable.xn_switch_tab_item_bg);
			// Resource id 0 removes the background.
			rightTabView.setBackgroundResource(0);
			
			leftTabView.setTextColor(Color.parseColor("#FFFFFF"));
			rightTabView.setTextColor(Color.parseColor("#f96282"));
			
		} else {//第二个tab
			leftTabView.setBackgroundResource(0);
			rightTabView.setBackgroundResource(R.drawable.xn_switch_tab_item_bg);
			
			leftTabView.setTextColor(Color.parseColor("#f96282"));
			rightTabView.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}
	
	/**
	 * Calling this from code also notifies the listener, just as a tap does.
	 */
	public void setCurrentActiveTab(int which) {
		this.selectTab(which);
	}
	
	public void setOnTabItemClickListener(OnTabItemClickListener listener) {
		this.tabItemClickListener = listener;
	}
	
	/**
	 * Receives the exact value given to selectTab, not a value reduced to 0 or 1.
	 */
	public interface OnTabItemClickListener {
		public void onTabItemClick(int which);
	}
	
}
