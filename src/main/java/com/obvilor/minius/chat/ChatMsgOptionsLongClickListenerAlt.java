/*
 * Long-click handler that does the same as ChatMsgOptionsLongClickListener. It opens the shared
 * options dialog for this holder and the adapter's activity.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

class ChatMsgOptionsLongClickListenerAlt implements View.OnLongClickListener {
	final ChatMsgAdapter adapter;
	final ChatMsgHolder holder;

	ChatMsgOptionsLongClickListenerAlt(ChatMsgAdapter adapter, ChatMsgHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		ChatMsgOptionsManager.getInstance().showOptDialog(holder, adapter.activity);
		// Returning false leaves the long click unconsumed, so the framework keeps its default
		// handling.
		return false;
	}
}
