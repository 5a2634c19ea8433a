/*
 * Holds the six child views of one inflated drawer row, so getView looks them up once per row and
 * then reuses them through the view tag.
 */
package com.obvilor.minius.community.forum.drawer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class DrawerListItemHolder {
	public ImageView mLeftIcon;
	public TextView mLeftText;
	public ImageView mMidIcon;
	public ImageView mRightIcon;
	public TextView mRightText;
	public View mBaseLine;
}
