/*
 * "More" entry of the default menu. It switches on batch-delete mode, refreshes the list, shows
 * the batch-delete keyboard and pre-selects the pressed message.
 */
package com.obvilor.minius.chat.deletemsg;

import android.app.Activity;

import com.obvilor.minius.chat.ChatActivity;
import com.obvilor.minius.chat.ChatMsgHolder;

class EnterBatchModeRunnable implements Runnable {
	final ChatMsgOptionsManager manager;
	final Activity activity;
	final ChatMsgHolder holder;

	EnterBatchModeRunnable(ChatMsgOptionsManager manager,
						   Activity activity, ChatMsgHolder holder) {
		this.manager = manager;
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void run() {
		//设置批量删除状态
		manager.batchDeleteMode = true;
		//刷新消息列表,弹出消息删除键盘
		if (activity instanceof ChatActivity) {
			((ChatActivity)activity).refreshMsgAdapter();
			((ChatActivity)activity).showMsgBatchDeleteKeyboard();
			//生成选中消息(当前选中消息)
			manager.handleClick(holder.getInitDate(), activity);
		}
	}
}
