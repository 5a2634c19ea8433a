package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

/**
 * Long press on a voice message opens the options dialog; false leaves the event unconsumed.
 */
class ChatMsgVoiceLongClickListener implements View.OnLongClickListener{
	final ChatMsgAdapter adapter;
	final ChatMsgHolder holder;

	ChatMsgVoiceLongClickListener(ChatMsgAdapter chatMsgAdapter1, ChatMsgHolder chatmsgholder) {
		adapter = chatMsgAdapter1;
		holder = chatmsgholder;
	}


	@Override
	public boolean onLongClick(View view) {
		ChatMsgOptionsManager.getInstance().showOptDialog(holder, adapter.activity);
		return false;
	}

}
