/*
 * Switches the three-tab face panel to the emoticon tab when clicked. Emoticon gets its selected
 * image while emoji and piggy get their unchosen ones. The divider and delete button become
 * visible, and the layout's emoticonViews list is given to both the indicator and the page
 * display.
 */
package com.obvilor.minius.layoututils.face;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.brarano.lovershouse.R;

class PiggyEmoticonTabClickListener implements View.OnClickListener {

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
	     * Tab views arrive in the order emoji, emoticon, piggy, matching the call in
	     * PiggyFaceRelativeLayout.bindClickListeners.
	     */
	    PiggyEmoticonTabClickListener(PiggyFaceRelativeLayout layout, ImageView emojiView, ImageView emoticonView, ImageView piggyView, View divider, ImageButton deleteButton) {
	        this.layout = layout;
	        this.emojiView = emojiView;
	        this.emoticonView = emoticonView;
	        this.piggyView = piggyView;
	        this.divider = divider;
	        this.deleteButton = deleteButton;
	    }

	    @Override
	    public void onClick(View v) {
	    	emojiView.setBackgroundResource(R.drawable.chat_bottom_emoji_unchoose);
	    	emoticonView.setScaleType(ScaleType.FIT_END);
	    	emoticonView.setBackgroundResource(R.drawable.chat_bottom_face_emot_select);
	    	piggyView.setBackgroundResource(R.drawable.chat_bottom_piggy_unchoose);
	    	emoticonView.setScaleType(ScaleType.FIT_END);
	    	piggyView.setScaleType(ScaleType.FIT_END);
	    	// Only this tab shows the divider and the delete button: its pages have no delete cell.
	    	divider.setVisibility(View.VISIBLE);
	    	deleteButton.setVisibility(View.VISIBLE);
	    	
	    	// Passing the same emoticonViews list to both calls keeps the indicator and the
	    	// visible pages on one group.
	    	layout.setPoint_emoji_emoticon(layout.emoticonViews);
	    	layout.showPages(layout.emoticonViews);
	    }
	}
