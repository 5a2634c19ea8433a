/*
 * Resends a failed text message with code 1, the holder's content and a fresh timestamp from
 * PiggyDate.getDateInMillisecond.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.utils.dateUtils.PiggyDate;

class ChatResendTextClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;

    ChatResendTextClickListener(ChatMsgAdapter adapter,ChatMsgHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

	@Override
	public void onClick(View view) {
		ChatActivity chatActivity = (ChatActivity) adapter.activity;
		// The failed copy is removed first, by seq ID and init date, before the new request is
		// made.
		chatActivity.deleteSendFailedMsg(holder.getSeqID(), holder.getInitDate());
		((ChatActivity) adapter.activity).sendMsgRequest(1, PiggyDate.getDateInMillisecond(), holder.getContent());
	}

}
