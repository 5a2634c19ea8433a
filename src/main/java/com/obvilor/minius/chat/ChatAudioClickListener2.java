/*
 * Click handler for an audio message row. It keeps the adapter, the row's holder, its audio view
 * and its list position from bind time, and passes all of them unchanged to the adapter's
 * audio-click handling.
 */
package com.obvilor.minius.chat;

import android.view.View;

class ChatAudioClickListener2 implements View.OnClickListener {
	final ChatMsgAdapter adapter;
	final ChatMsgHolder holder;
	final ChatMsgViewHolder.SAudioView audioView;
	final int position;

	ChatAudioClickListener2(ChatMsgAdapter adapter, ChatMsgHolder holder, ChatMsgViewHolder.SAudioView audioView, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.audioView = audioView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		adapter.handleClickAudio(holder, audioView, position);
	}
}
