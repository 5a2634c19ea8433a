/*
 * Opens the message options dialog for a text message when it is long-pressed.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

class ChatMsgTextLongClickListener implements View.OnLongClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;

    ChatMsgTextLongClickListener(ChatMsgAdapter adapter,ChatMsgHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

	@Override
	public boolean onLongClick(View view) {
		ChatMsgOptionsManager.getInstance().showOptDialog(holder, adapter.activity);
		// Returning false leaves the long press unconsumed, so the view's click listener can still
		// fire on release.
		return false;
	}

}
