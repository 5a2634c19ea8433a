/*
 * Forwards a click to the adapter's handleItemClick with the message holder and the list position
 * captured when the listener was built.
 */
package com.obvilor.minius.chat;

import android.view.View;

class ChatMsgIndexClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;
    final int position;

    ChatMsgIndexClickListener(ChatMsgAdapter adapter , ChatMsgHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

	@Override
	public void onClick(View view) {
		adapter.handleItemClick(holder, position);
	}

}
