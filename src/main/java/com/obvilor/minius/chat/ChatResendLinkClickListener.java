/*
 * Resends a failed link message: it deletes the failed entry by seq ID and init date, then sends
 * the same content again with code 6 and a fresh timestamp.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.utils.dateUtils.PiggyDate;

class ChatResendLinkClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;

    ChatResendLinkClickListener(ChatMsgAdapter adapter,ChatMsgHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }


	@Override
	public void onClick(View view) {
		ChatActivity chatActivity = (ChatActivity) adapter.activity;
		chatActivity.deleteSendFailedMsg(holder.getSeqID(), holder.getInitDate());
		// The fresh timestamp gives the new copy its own time.
		chatActivity.sendMsgRequest(6, PiggyDate.getDateInMillisecond(), holder.getContent());
	}

}
