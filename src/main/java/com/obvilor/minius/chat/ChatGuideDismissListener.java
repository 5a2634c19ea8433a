/*
 * Click handler for the chat guide overlay: any click records through InitFuncPreference that the
 * guide has been seen, then hides the overlay and detaches it from its parent layout.
 */
package com.obvilor.minius.chat;

import android.view.View;
import android.widget.FrameLayout;

import com.obvilor.common.InitFuncPreference;

/**
 * 点击后移除引导图层，并且标记已经浏览过引导图层
 */
class ChatGuideDismissListener implements android.view.View.OnClickListener
{
	final ChatActivity activity;
	final FrameLayout guideLayout;
	final FrameLayout parentLayout;
	
    ChatGuideDismissListener(ChatActivity activity, FrameLayout frameLayout, FrameLayout parentLayout)
    {
    	this.activity = activity;
    	guideLayout = frameLayout;
    	this.parentLayout = parentLayout;
    }

    public void onClick(View view)
    {
        InitFuncPreference.getInstance().setShowChatGuideFinish();
        guideLayout.setVisibility(View.GONE);
        parentLayout.removeView(guideLayout);
    }
}
