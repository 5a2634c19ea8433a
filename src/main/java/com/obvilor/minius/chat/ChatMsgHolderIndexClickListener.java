package com.obvilor.minius.chat;

import android.view.View;

/**
 * Click on a message entry forwarded to the adapter with its list position.
 */
class ChatMsgHolderIndexClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;
    final int position;

    ChatMsgHolderIndexClickListener(ChatMsgAdapter chatMsgAdapter1 , ChatMsgHolder chatmsgholder, int position) {
    	adapter = chatMsgAdapter1;
        holder = chatmsgholder;
        this.position = position;
    }

	@Override
	public void onClick(View view) {
		adapter.handleItemClick(holder, position);
	}

}
