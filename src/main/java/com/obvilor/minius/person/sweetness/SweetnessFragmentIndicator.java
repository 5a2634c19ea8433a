/*
 * Builds a horizontal bar of three tabs, each an icon above a label, whose indices match
 * SweetnessActivity's fragment flags. The tab views and the selected index are static, so the
 * activity can restyle them through the static setIndicator without holding an instance. Each
 * inflation from XML rebuilds those views and resets the selection to 0. A click on a tab other
 * than the current one first notifies OnIndicateListener, then moves the highlight; clear() drops
 * the static views when the activity is destroyed.
 */
package com.obvilor.minius.person.sweetness;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.utils.ImageUtils;

public class SweetnessFragmentIndicator extends LinearLayout implements View.OnClickListener {
	/** listener for tabs */
	private OnIndicateListener listener;
	/** context of Indicator */
	private Context context;

	/** 0 is 维系；1 is 特权；2 is 行动 */
	private static int currentIndex;
	/** 0 is 维系；1 is 特权；2 is 行动 */
	private int defaultIndex = SweetnessActivity.gFragmentFlagRedBook;

	/** tab views of menus, 0 is 维系；1 is 特权；2 is 行动 */
	private static View tabViews[];
	
	/**
	 * String tags let setIndicator find a tab's icon and label through findViewWithTag; each tab
	 * has its own pair.
	 */
	private static final String ICON_TAG_0 = "icon_tag_0";
	private static final String ICON_TAG_1 = "icon_tag_1";
	private static final String ICON_TAG_2 = "icon_tag_2";
	private static final String TEXT_TAG_0 = "text_tag_0";
	private static final String TEXT_TAG_1 = "text_tag_1";
	private static final String TEXT_TAG_2 = "text_tag_2";

	/**
	 * Grey marks unselected labels and pink the selected one; backgrounds stay white in both
	 * states.
	 */
	private static final int UNSELECTED_COLOR = Color.parseColor("#b3b3b3");
	private static final int SELECTED_COLOR = Color.parseColor("#f96282");

	// 代码生成的 Widget 初始化
	private SweetnessFragmentIndicator(Context context) {
		// This constructor builds no tabs and leaves the static index and views untouched.
		super(context);
		this.context = context;
	}

	// construct from .xml
	public SweetnessFragmentIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// The selection is reset to 0 before initTabs builds the red book tab in its selected
		// style, so the static index matches the new views.
		currentIndex = defaultIndex;
		setOrientation(HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0.0f));
		initTabs();
	}

	/**
	 * Each column has weight 1, so the three tabs split the bar's spare width evenly; its top
	 * padding of 10 is in raw pixels, while the icon's 25 is converted from dp.
	 */
	private View createTab(int iconId, int textId, int color, String tagIcon, String tagText) {
		LinearLayout ll = new LinearLayout(getContext());
		//设置Layout的类型
		ll.setOrientation(LinearLayout.VERTICAL);
		//设置Layout的宽度及权重
		LayoutParams tempLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		ll.setLayoutParams(tempLayoutParams);
		
		//设置水平居中
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		
		//设置上边距
		ll.setPadding(0, 10, 0, 0);


		ImageView iconView = new ImageView(getContext());
		iconView.setTag(tagIcon);
		tempLayoutParams = new LayoutParams(ImageUtils.dip2px(context, 25f), ImageUtils.dip2px(context, 25f), 1.0f);
		iconView.setLayoutParams(tempLayoutParams);
		iconView.setImageResource(iconId);

		TextView textView = new TextView(getContext());
		textView.setTag(tagText);
		tempLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		textView.setLayoutParams(tempLayoutParams);
		textView.setTextColor(color);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		textView.setText(textId);

		ll.addView(iconView);
		ll.addView(textView);
		return ll;
	}

	private void initTabs() {
		// Replaced on every XML construction, so the most recently inflated indicator owns the
		// static views.
		tabViews = new View[3];

		// 我们
		tabViews[SweetnessActivity.gFragmentFlagRedBook] = createTab(R.drawable.sweetness_we_pressed,
				R.string.tab_we, SELECTED_COLOR, ICON_TAG_0, TEXT_TAG_0);
		// Only the red book tab starts with its pressed icon and SELECTED_COLOR, which matches
		// currentIndex 0.
		tabViews[SweetnessActivity.gFragmentFlagRedBook].setBackgroundColor(Color.WHITE);
		// The column carries an Integer tag holding its index, which onClick reads back; its icon
		// and label carry the string tags instead.
		tabViews[SweetnessActivity.gFragmentFlagRedBook].setTag(Integer.valueOf(SweetnessActivity.gFragmentFlagRedBook));
		tabViews[SweetnessActivity.gFragmentFlagRedBook].setOnClickListener(this);
		addView(tabViews[SweetnessActivity.gFragmentFlagRedBook]);

		// 特权
		tabViews[SweetnessActivity.gFragmentFlagPrivilege] = createTab(R.drawable.sweetness_prevelige_unpressed,
				R.string.tab_prevelige, UNSELECTED_COLOR, ICON_TAG_1, TEXT_TAG_1);
		tabViews[SweetnessActivity.gFragmentFlagPrivilege].setBackgroundColor(Color.WHITE);
		tabViews[SweetnessActivity.gFragmentFlagPrivilege].setTag(Integer.valueOf(SweetnessActivity.gFragmentFlagPrivilege));
		tabViews[SweetnessActivity.gFragmentFlagPrivilege].setOnClickListener(this);
		addView(tabViews[SweetnessActivity.gFragmentFlagPrivilege]);

		// 行动
		tabViews[SweetnessActivity.gFragmentFlagAction] = createTab(R.drawable.sweetness_action_unpressed,
				R.string.tab_action, UNSELECTED_COLOR, ICON_TAG_2, TEXT_TAG_2);
		tabViews[SweetnessActivity.gFragmentFlagAction].setBackgroundColor(Color.WHITE);
		tabViews[SweetnessActivity.gFragmentFlagAction].setTag(Integer.valueOf(SweetnessActivity.gFragmentFlagAction));
		tabViews[SweetnessActivity.gFragmentFlagAction].setOnClickListener(this);
		addView(tabViews[SweetnessActivity.gFragmentFlagAction]);
	}
	
	/**
	 * Entries are nulled but the array is kept, so setIndicator needs a freshly inflated indicator
	 * afterwards.
	 */
	public static void clear(){
		if(tabViews != null){
			for (int i = 0; i < tabViews.length; i++) {
				tabViews[i] = null;
			}
		}
	}

	public static void setIndicator(int iIndex) {
		// 先重设原来的
		tabViews[currentIndex].setBackgroundColor(Color.WHITE);
		switch (currentIndex) {
		case SweetnessActivity.gFragmentFlagRedBook:
			((ImageView) tabViews[currentIndex].findViewWithTag(ICON_TAG_0)).setImageResource(R.drawable.sweetness_we_unpressed);
			((TextView) tabViews[currentIndex].findViewWithTag(TEXT_TAG_0)).setTextColor(UNSELECTED_COLOR);
			break;

		case SweetnessActivity.gFragmentFlagPrivilege:
			((ImageView) tabViews[currentIndex].findViewWithTag(ICON_TAG_1)).setImageResource(R.drawable.sweetness_prevelige_unpressed);
			((TextView) tabViews[currentIndex].findViewWithTag(TEXT_TAG_1)).setTextColor(UNSELECTED_COLOR);
			break;

		case SweetnessActivity.gFragmentFlagAction:
			((ImageView) tabViews[currentIndex].findViewWithTag(ICON_TAG_2)).setImageResource(R.drawable.sweetness_action_unpressed);
			((TextView) tabViews[currentIndex].findViewWithTag(TEXT_TAG_2)).setTextColor(UNSELECTED_COLOR);
			break;

		default:
			break;
		}

		// 后设置现在的
		tabViews[iIndex].setBackgroundColor(Color.WHITE);
		switch (iIndex) {
		case SweetnessActivity.gFragmentFlagRedBook:
			((ImageView) tabViews[iIndex].findViewWithTag(ICON_TAG_0)).setImageResource(R.drawable.sweetness_we_pressed);
			((TextView) tabViews[iIndex].findViewWithTag(TEXT_TAG_0)).setTextColor(SELECTED_COLOR);
			break;

		case SweetnessActivity.gFragmentFlagPrivilege:
			((ImageView) tabViews[iIndex].findViewWithTag(ICON_TAG_1)).setImageResource(R.drawable.sweetness_prevelige_pressed);
			((TextView) tabViews[iIndex].findViewWithTag(TEXT_TAG_1)).setTextColor(SELECTED_COLOR);
			break;

		case SweetnessActivity.gFragmentFlagAction:
			((ImageView) tabViews[iIndex].findViewWithTag(ICON_TAG_2)).setImageResource(R.drawable.sweetness_action_pressed);
			((TextView) tabViews[iIndex].findViewWithTag(TEXT_TAG_2)).setTextColor(SELECTED_COLOR);
			break;

		default:
			break;
		}

		// Updated last, so the first pass of the next call restyles the tab selected here.
		currentIndex = iIndex;
	}

	public void setOnIndicateListener(OnIndicateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Unboxes the tag set in initTabs; a click on the tab already selected does nothing,
			// and with no listener set every click is ignored, highlight included.
			switch ((Integer) v.getTag()) {
			case 0:
				if (currentIndex != SweetnessActivity.gFragmentFlagRedBook) {
					// The listener runs before setIndicator, so during onIndicate currentIndex
					// still holds the previous tab.
					listener.onIndicate(v, SweetnessActivity.gFragmentFlagRedBook);
					setIndicator(SweetnessActivity.gFragmentFlagRedBook);
				}
				break;
			case 1:
				if (currentIndex != SweetnessActivity.gFragmentFlagPrivilege) {
					listener.onIndicate(v, SweetnessActivity.gFragmentFlagPrivilege);
					setIndicator(SweetnessActivity.gFragmentFlagPrivilege);
				}
				break;
			case 2:
				if (currentIndex != SweetnessActivity.gFragmentFlagAction) {
					listener.onIndicate(v, SweetnessActivity.gFragmentFlagAction);
					setIndicator(SweetnessActivity.gFragmentFlagAction);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * listener interface that is called when tab is selected
	 */
	public interface OnIndicateListener {
		/**
		 * method called when tab is selected
		 */
		public void onIndicate(View v, int index);
	}
}
