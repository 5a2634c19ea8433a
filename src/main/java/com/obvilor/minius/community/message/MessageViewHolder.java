/*
 * Holds the child views of one message row so that a reused list row can be bound to new data
 * without looking up its views again.
 */
package com.obvilor.minius.community.message;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.utils.choosepic.NoScrollGridView;

public class MessageViewHolder {
	RelativeLayout contentLayout;
	LinearLayout originContentLayout;
	
	TextView nickNameText;
	TextView dateText;
	TextView originContentText;
	TextView subtitleTv;
	TextView replyContentText;
	
	ImageView headerImage;
	NoScrollGridView picGridView;
	ImageView officialBadgeImage;
}
