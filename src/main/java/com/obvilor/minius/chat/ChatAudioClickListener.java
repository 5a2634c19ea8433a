package com.obvilor.minius.chat;

import android.view.View;

/**
 * Click on an audio message forwarded to the adapter with its view and position.
 */
class ChatAudioClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;
    final ChatMsgViewHolder.MAudioView audioView;
    final int position;

    ChatAudioClickListener(ChatMsgAdapter chatMsgAdapter1, ChatMsgHolder chatmsgholder, ChatMsgViewHolder.MAudioView maudioview, int position) {
        adapter = chatMsgAdapter1;
        holder = chatmsgholder;
        audioView = maudioview;
        this.position = position;
    }

	@Override
	public void onClick(View view) {
		adapter.handleClickAudio(holder, audioView, position);
	}

}
