/*
 * Switches the three-tab face panel to the piggy tab when clicked. Piggy is marked chosen, and
 * emoji and emoticon get their unselected images. The divider and delete button are hidden, and
 * the faceViews list from buildPages drives the indicator and the shown pages.
 */
package com.obvilor.minius.layoututils.face;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.brarano.lovershouse.R;

class PiggyPiggyTabClickListener implements View.OnClickListener {

	final PiggyFaceRelativeLayout layout;
	/**
	 * 喵喵选项卡
	 */
	final ImageView piggyView;

	/**
	 * 颜文字选项卡
	 */
	final ImageView emoticonView;
	
	/**
	 * 表情选项卡
	 */
	final ImageView emojiView;
	
	/**
	 * 分割线
	 */
	final View divider;
	
	/**
	 * 删除键
	 */
	final ImageButton deleteButton;

	/**
	 * The tab views come in the order piggy, emoticon, emoji, unlike the emoji and emoticon
	 * listeners, which take emoji first.
	 */
	PiggyPiggyTabClickListener(PiggyFaceRelativeLayout layout, ImageView piggyView, ImageView emoticonView, ImageView emojiView, View divider, ImageButton deleteButton) {
		this.layout = layout;
		this.piggyView = piggyView;
		this.emoticonView = emoticonView;
		this.emojiView = emojiView;
		this.divider = divider;
		this.deleteButton = deleteButton;
	}

	@Override
	public void onClick(View v) {
		piggyView.setBackgroundResource(R.drawable.chat_bottom_piggy_choose);
		piggyView.setScaleType(ScaleType.FIT_END);
		emoticonView.setBackgroundResource(R.drawable.chat_bottom_face_emot_unselect);
		emojiView.setBackgroundResource(R.drawable.chat_bottom_emoji_unchoose);
		emoticonView.setScaleType(ScaleType.FIT_END);
		piggyView.setScaleType(ScaleType.FIT_END);
		divider.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);

		layout.setPoint_emoji_emoticon(layout.faceViews);
		layout.showPages(layout.faceViews);
	}
}
