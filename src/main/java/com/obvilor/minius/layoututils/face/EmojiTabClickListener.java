/*
 * Switches the face panel to the emoji tab when clicked. The emoji tab image gets its chosen
 * background and the emoticon tab its unselected one. The divider and delete button are hidden,
 * and the layout's emojiViews page list goes to both the indicator and the page display.
 */
package com.obvilor.minius.layoututils.face;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.brarano.lovershouse.R;

class EmojiTabClickListener implements View.OnClickListener {

    final FaceRelativeLayout layout;
    /**
     * 表情选项卡
     */
    final ImageView emojiView;
    
    /**
     * 颜文字选项卡
     */
    final ImageView emoticonView;
    
    /**
     * 分割线
     */
    final View divider;
    
    /**
     * 删除键
     */
    final ImageButton deleteButton;
    

	EmojiTabClickListener(FaceRelativeLayout layout, ImageView emojiView, ImageView emoticonView, View divider, ImageButton deleteButton) {
        this.layout = layout;
        this.emojiView = emojiView;
        this.emoticonView = emoticonView;
        this.divider = divider;
        this.deleteButton = deleteButton;
    }

    @Override
    public void onClick(View v) {
    	emojiView.setBackgroundResource(R.drawable.chat_bottom_emoji_choose);
    	emojiView.setScaleType(ScaleType.FIT_END);
    	emoticonView.setBackgroundResource(R.drawable.chat_bottom_face_emot_unselect);
    	emoticonView.setScaleType(ScaleType.FIT_END);
    	divider.setVisibility(View.GONE);
    	deleteButton.setVisibility(View.GONE);
    	
    	// Both calls get the same emojiViews list, so the indicator and the shown pages describe
    	// the same group.
    	layout.setPoint_emoji_emoticon(layout.emojiViews);
    	layout.showPages(layout.emojiViews);
    }
}
