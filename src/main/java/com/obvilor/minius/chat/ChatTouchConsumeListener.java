/*
 * Touch listener that returns true for every event, so the view it is attached to consumes all
 * touches.
 */
package com.obvilor.minius.chat;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch时的消费类，吃掉所有touch量
 */
class ChatTouchConsumeListener implements View.OnTouchListener
{
	final ChatActivity activity;
    
	ChatTouchConsumeListener(ChatActivity activity)
	{
		this.activity = activity;
	}

    public boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
