/*
 * Opens the message options dialog for a voice message when it is long-pressed.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

class ChatMsgVoiceLongClickListener implements View.OnLongClickListener{
	final ChatMsgAdapter adapter;
	final ChatMsgHolder holder;

	ChatMsgVoiceLongClickListener(ChatMsgAdapter adapter, ChatMsgHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}


	@Override
	public boolean onLongClick(View view) {
		ChatMsgOptionsManager.getInstance().showOptDialog(holder, adapter.activity);
		// Returning false leaves the long press unconsumed, so a click can still follow.
		return false;
	}

}
