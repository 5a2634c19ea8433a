/*
 * GridView that measures itself at its full content height, so a surrounding ScrollView scrolls
 * the grid's rows instead of the grid scrolling inside a clipped box.
 */
package com.obvilor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView支持在ScrollView中显示
 * 
 */
public class ScrollViewInnerGridView extends GridView
{

	public ScrollViewInnerGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScrollViewInnerGridView(Context context)
	{
		super(context);
	}

	public ScrollViewInnerGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		// AT_MOST with a huge limit lets the grid take all the height its rows need. The shift
		// keeps the value inside MeasureSpec's size bits, since the top two bits carry the mode.
		// The width spec passes through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
