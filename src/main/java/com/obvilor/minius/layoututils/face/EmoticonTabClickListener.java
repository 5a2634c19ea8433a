/*
 * Switches the face panel to the emoticon tab when clicked. The emoticon tab image gets its
 * selected background and the emoji tab its unchosen one. The divider and delete button are made
 * visible, and the layout is given its emoticonViews page list.
 */
package com.obvilor.minius.layoututils.face;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.brarano.lovershouse.R;

class EmoticonTabClickListener implements View.OnClickListener {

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

		EmoticonTabClickListener(FaceRelativeLayout layout, ImageView emojiView, ImageView emoticonView, View divider, ImageButton deleteButton) {
	        this.layout = layout;
	        this.emojiView = emojiView;
	        this.emoticonView = emoticonView;
	        this.divider = divider;
	        this.deleteButton = deleteButton;
	    }

	    @Override
	    public void onClick(View v) {
	    	emojiView.setBackgroundResource(R.drawable.chat_bottom_emoji_unchoose);
	    	emoticonView.setScaleType(ScaleType.FIT_END);
	    	emoticonView.setBackgroundResource(R.drawable.chat_bottom_face_emot_select);
	    	emoticonView.setScaleType(ScaleType.FIT_END);
	    	// The divider and the delete button show only on the emoticon tab, whose pages have no
	    	// delete cell.
	    	divider.setVisibility(View.VISIBLE);
	    	deleteButton.setVisibility(View.VISIBLE);
	    	
	    	// Both calls take emoticonViews, so the indicator and the shown pages belong to the
	    	// same group; the emoji tab listener does the same with emojiViews.
	    	layout.setPoint_emoji_emoticon(layout.emoticonViews);
	    	layout.showPages(layout.emoticonViews);
	    }
	}
