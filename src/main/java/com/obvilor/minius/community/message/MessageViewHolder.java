package com.obvilor.minius.community.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.utils.choosepic.NoScrollGridView;

/**
 * Holds the views of one message row so the adapter can reuse them without repeated lookups.
 */
public class MessageViewHolder {
	RelativeLayout rootLayout;
	LinearLayout contentLayout;
	
	TextView nameTv;
	TextView timeTv;
	TextView titleTv;
	TextView subtitleTv;
	TextView bodyTv;
	
	ImageView avatarIv;
	NoScrollGridView picGrid;
	ImageView arrowIv;
}
