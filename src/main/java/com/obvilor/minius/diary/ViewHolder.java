/*
 * Per-row cache for the diary list. MyAdapter fills the view references once per inflated row and
 * rewrites the position, date, author and state flags on every bind, and its click listener reads
 * them back.
 */
package com.obvilor.minius.diary;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {

	public int pos = 0;
	public TextView title = null;
	public TextView content = null;
	public TextView date = null;
	public boolean isSelected = false;
	/**
	 * True when the diary's author isn't the current user; edit and delete then stay hidden.
	 */
	public boolean isComing = false;
	public String modifyDate = "";
	public String userId = "";
	public LinearLayout modifyLayout = null;
	public LinearLayout deleteLayout = null;
	public LinearLayout operateLayout = null;
	public RelativeLayout diaryBodyLayout = null;
	public ImageView foldMoreFlag = null;
	public ImageView loveFlag = null;
	public GridView photosGridView = null;
	public RelativeLayout diaryLoveFlagLayout = null;
	public boolean isMale = false;
}
