/*
 * Handles a tap on a received emotion message: unless ChatMsgOptionsManager.handleClick claims the
 * tap for this message's init date, it asks the chat activity to check the emotion.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

class ChatMMEmotionClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;
    final String emotion;
    
    ChatMMEmotionClickListener(ChatMsgAdapter adapter,
    		ChatMsgHolder holder, String emotion) {
        this.adapter = adapter;
        this.holder = holder;
        this.emotion = emotion;
    }

	@Override
	public void onClick(View view) {
		// The false argument separates this path from the send listener, which passes true.
		if(!ChatMsgOptionsManager.getInstance().handleClick(holder.getInitDate(), adapter.activity)) {
			((ChatActivity) adapter.activity).checkChatMMEmotionAction(emotion, false);
		}
	}

}
