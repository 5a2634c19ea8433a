/*
 * Handles a tap on a text message: unless ChatMsgOptionsManager.handleClick claims it for this
 * message's init date, the chat activity hides all keyboards.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

class ChatMsgTextClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;

    ChatMsgTextClickListener(ChatMsgAdapter adapter, ChatMsgHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

	@Override
	public void onClick(View view) {
		if(!ChatMsgOptionsManager.getInstance().handleClick(holder.getInitDate(), adapter.activity)) {
			((ChatActivity) adapter.activity).hideAllKeyboard();
		}
	}

}
