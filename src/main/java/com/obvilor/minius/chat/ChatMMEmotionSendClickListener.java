/*
 * Handles a tap on a sent emotion message: unless ChatMsgOptionsManager.handleClick claims the tap
 * for this message's init date, it asks the chat activity to check the emotion.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

class ChatMMEmotionSendClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;
    final String emotion;
    
    ChatMMEmotionSendClickListener(ChatMsgAdapter adapter,
    		ChatMsgHolder holder, String emotion) {
        this.adapter = adapter;
        this.holder = holder;
        this.emotion = emotion;
    }

	@Override
	public void onClick(View view) {
		// The true argument separates this path from the received-emotion listener, which passes
		// false.
		if(!ChatMsgOptionsManager.getInstance().handleClick(holder.getInitDate(), adapter.activity)) {
			((ChatActivity) adapter.activity).checkChatMMEmotionAction(emotion, true);
		}
	}

}
