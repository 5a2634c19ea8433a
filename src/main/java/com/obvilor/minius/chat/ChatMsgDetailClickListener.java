/*
 * Passes a tap on a message's detail view to ChatMsgOptionsManager.handleClick with the message's
 * init date, ignoring whether the tap was claimed.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

class ChatMsgDetailClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;

    ChatMsgDetailClickListener(ChatMsgAdapter adapter,ChatMsgHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


	@Override
	public void onClick(View view) {
		ChatMsgOptionsManager.getInstance().handleClick(holder.getInitDate(), adapter.activity);
	}

}
