/*
 * Delete entry of the text-message menu: passes the message's initDate timestamp to the chat
 * screen's single-delete confirmation.
 */
package com.obvilor.minius.chat.deletemsg;

import android.app.Activity;

import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.chat.ChatMsgHolder;

class DeleteSingleFromMenuRunnable implements Runnable {
	final ChatMsgOptionsManager manager;
	final Activity activity;
	final ChatMsgHolder holder;

	DeleteSingleFromMenuRunnable(ChatMsgOptionsManager manager,
			Activity activity, ChatMsgHolder holder) {
		this.manager = manager;
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void run() {
		// When the host activity is not a ChatActivity, the entry does nothing.
		if (activity instanceof ChatActivity)
			((ChatActivity)activity).conformDeleteSingle(holder.getInitDate());
	}
}
