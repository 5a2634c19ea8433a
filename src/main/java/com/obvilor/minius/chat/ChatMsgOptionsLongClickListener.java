/*
 * Long-click handler for a message row. It opens the options dialog through the shared
 * message-options manager for this holder and the adapter's activity.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

class ChatMsgOptionsLongClickListener implements View.OnLongClickListener {
	final ChatMsgAdapter adapter;
	final ChatMsgHolder holder;

	ChatMsgOptionsLongClickListener(ChatMsgAdapter adapter, ChatMsgHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		ChatMsgOptionsManager.getInstance().showOptDialog(holder, adapter.activity);
		// Returning false reports the long click as not consumed, so the view's normal handling of
		// the rest of the gesture goes on.
		return false;
	}
}
