/*
 * On each click, toggles the BQMM emoji keyboard on the chat activity and then shows the send
 * button.
 */
package com.obvilor.minius.chat;

import android.view.View;

class ChatBottomClickListener implements View.OnClickListener {
	final ChatActivity activity;

	ChatBottomClickListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.toggleBqmmKeyboard();
		activity.showSendButton();
	}
}
