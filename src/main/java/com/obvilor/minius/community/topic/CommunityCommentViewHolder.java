package com.obvilor.minius.community.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvilor.utils.choosepic.NoScrollGridView;

//评论视图
public class CommunityCommentViewHolder
{
	/**
	 * Plain holder of one comment row's views, so a list adapter looks each view up once and
	 * reuses it.
	 */
	LinearLayout topLayout;
	TextView nameText;
	TextView timeText;
	TextView contentText;
	ImageView avatarImage;
	LinearLayout replyLayout;
	TextView replyNameText;
	TextView replyContentText;
	TextView likeCountText;
	NoScrollGridView picGrid;
	ImageView likeImage;
	View footerView;
	View divider;
	TextView deleteText;
}
