/*
 * Receives sends from the BQMM keyboard. A single emoji becomes a type 6 message request stamped
 * with the current millisecond date. Mixed content is flattened to one string and tried as text.
 */
package com.obvilor.minius.chat;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.BQMMMessageHelper;
import com.ixdetec.bqmmsdk.sdk.IBqmmSendMessageListener;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.util.List;

class ChatSendMessageListener implements IBqmmSendMessageListener {
	final ChatActivity activity;

	ChatSendMessageListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSendFace(Emoji emoji) {
		activity.sendMsgRequest(6, PiggyDate.getDateInMillisecond(), emoji.getEmoCode());
	}

	@Override
	public void onSendMixedMessage(List<Object> list, boolean isMixedMessage) {
		// 发送消息
		String str = BQMMMessageHelper.getMixedMessageString(list);
		// If sendTextIfValid accepts the text, the add button comes back only when no keyboard is
		// still open. Otherwise the string is posted back into the edit view so the user's input
		// remains.
		if (activity.sendTextIfValid(str)) {
			if (activity.isAllKeyboardHidden()) {
				activity.showAddButton();
			}
		} else {
			// 未发送时把内容放回输入框
			activity.mBqmmEditView.post(new SetInputTextRunnable(this, str));
		}
	}
}
