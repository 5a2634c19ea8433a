/*
 * Switches the three-tab face panel to the emoji tab when clicked. Emoji is marked chosen while
 * the emoticon and piggy tabs get their unselected images. The divider and delete button are
 * hidden, and the layout's emojiViews list drives both the indicator and the shown pages.
 */
package com.obvilor.minius.layoututils.face;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.brarano.lovershouse.R;

class PiggyEmojiTabClickListener implements View.OnClickListener {

    final PiggyFaceRelativeLayout layout;
    /**
     * 表情选项卡
     */
    final ImageView emojiView;
    
    /**
     * 颜文字选项卡
     */
    final ImageView emoticonView;
    
    /**
     * 喵喵选项卡
     */
    final ImageView piggyView;
    
    /**
     * 分割线
     */
    final View divider;
    
    /**
     * 删除键
     */
    final ImageButton deleteButton;
    

	/**
	 * Argument order is emoji, emoticon, piggy; PiggyPiggyTabClickListener takes its three tab
	 * views in a different order, so each call must match its own constructor.
	 */
	PiggyEmojiTabClickListener(PiggyFaceRelativeLayout layout, ImageView emojiView, ImageView emoticonView, ImageView piggyView, View divider, ImageButton deleteButton) {
        this.layout = layout;
        this.emojiView = emojiView;
        this.emoticonView = emoticonView;
        this.piggyView = piggyView;
        this.divider = divider;
        this.deleteButton = deleteButton;
    }

    @Override
    public void onClick(View v) {
    	emojiView.setBackgroundResource(R.drawable.chat_bottom_emoji_choose);
    	emojiView.setScaleType(ScaleType.FIT_END);
    	emoticonView.setBackgroundResource(R.drawable.chat_bottom_face_emot_unselect);
    	piggyView.setBackgroundResource(R.drawable.chat_bottom_piggy_unchoose);
    	piggyView.setScaleType(ScaleType.FIT_END);
    	emoticonView.setScaleType(ScaleType.FIT_END);
    	divider.setVisibility(View.GONE);
    	deleteButton.setVisibility(View.GONE);
    	
    	// This is the same emoji group that the two-tab EmojiTabClickListener uses.
    	layout.setPoint_emoji_emoticon(layout.emojiViews);
    	layout.showPages(layout.emojiViews);
    }
}
