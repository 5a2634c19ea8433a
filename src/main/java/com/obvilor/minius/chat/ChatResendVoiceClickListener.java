/*
 * Resends a failed voice message by deleting the failed entry, then uploading the voice file again
 * with a fresh timestamp.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.storage.FileManager;
import com.obvilor.utils.dateUtils.PiggyDate;

class ChatResendVoiceClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;

    ChatResendVoiceClickListener(ChatMsgAdapter adapter,ChatMsgHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

	@Override
	public void onClick(View view) {
		ChatActivity chatActivity = (ChatActivity) adapter.activity;
		chatActivity.deleteSendFailedMsg(holder.getSeqID(), holder.getInitDate());
		// The trimmed content is passed together with the chat voice directory path from
		// FileManager.
		chatActivity.uploadChatVoiceRequest(FileManager.getInstance().getChatVoiceDirectoryPath(), holder.getContent().trim(), PiggyDate.getDateInMillisecond());
	}

}
