/*
 * Holds the title and icon shown for one action entry, resolving them from resource ids through
 * the given Context or taking them ready-made, plus a public isChoose flag that starts false.
 */
package com.obvilor.minius.community;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 一个ActionItem的显示单元, 显示Title & Icon
 */
public class BBSActionItem
{
    public boolean isChoose = false;
	public CharSequence mTitle;
	public Drawable mDrawable;
	
	public BBSActionItem(Context context, int titleId, int drawableId)
	{
	    mTitle = context.getResources().getText(titleId);
	    mDrawable = context.getResources().getDrawable(drawableId);
	}
	
	public BBSActionItem(Context context, CharSequence title, int drawableId)
	{
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableId);
	}
	
	/**
	 * No Context is needed here because both values arrive already built.
	 */
	public BBSActionItem(Drawable drawable, CharSequence title)
	{
		mDrawable = drawable;
		mTitle = title;
	}
	
	public void setDrawable(Drawable drawable)
	{
		mDrawable = drawable;
	}
}
