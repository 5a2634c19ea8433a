/*
 * Forwards a click on an audio message to the adapter's handleClickAudio, passing the message
 * holder, its audio view and the list position captured when the listener was built.
 */
package com.obvilor.minius.chat;

import android.view.View;

class ChatAudioClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;
    final ChatMsgViewHolder.MAudioView audioView;
    final int position;

    ChatAudioClickListener(ChatMsgAdapter adapter, ChatMsgHolder holder, ChatMsgViewHolder.MAudioView audioView, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.audioView = audioView;
        this.position = position;
    }

	@Override
	public void onClick(View view) {
		adapter.handleClickAudio(holder, audioView, position);
	}

}
