/*
 * Click handler for a message row. It passes the holder's init date and the adapter's activity to
 * the shared message-options manager's click handling, and ignores the boolean that call returns.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

class ChatMsgClickListener implements View.OnClickListener {
	final ChatMsgAdapter adapter;
	final ChatMsgHolder holder;

	ChatMsgClickListener(ChatMsgAdapter adapter, ChatMsgHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		ChatMsgOptionsManager.getInstance().handleClick(holder.getInitDate(), adapter.activity);
	}
}
