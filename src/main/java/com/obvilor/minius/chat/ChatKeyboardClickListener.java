/*
 * On each click, toggles the face keyboard on the chat activity and then shows the send button.
 */
package com.obvilor.minius.chat;

import android.view.View;

class ChatKeyboardClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatKeyboardClickListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.toggleFaceKeyboard();
		activity.showSendButton();
	}
}
