/*
 * Resends a failed image message by deleting the failed entry and requesting a new image send with
 * the holder's content, trimmed of surrounding whitespace.
 */
package com.obvilor.minius.chat;

import android.view.View;

class ChatResendImageClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;

    ChatResendImageClickListener(ChatMsgAdapter adapter,ChatMsgHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

	@Override
	public void onClick(View view) {
		ChatActivity chatActivity = (ChatActivity) adapter.activity;
		// The failed entry is removed by seq ID and init date before the new request.
		chatActivity.deleteSendFailedMsg(holder.getSeqID(), holder.getInitDate());
		chatActivity.resendChatImageRequest(holder.getContent().trim());
	}

}
