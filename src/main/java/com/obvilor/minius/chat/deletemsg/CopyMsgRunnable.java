/*
 * Copies a message's text to the system clipboard as plain text and shows a short confirmation
 * toast. It is run from the copy entry of the options dialog.
 */
package com.obvilor.minius.chat.deletemsg;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.obvilor.minius.chat.ChatMsgHolder;

class CopyMsgRunnable implements Runnable {
	final ChatMsgOptionsManager manager;
	final Activity activity;
	final ChatMsgHolder holder;

	CopyMsgRunnable(ChatMsgOptionsManager manager,
			Activity activity, ChatMsgHolder holder) {
		this.manager = manager;
		this.activity = activity;
		this.holder = holder;
	}

	@Override
	public void run() {
		//复制消息内容到剪贴板
		if (Build.VERSION.SDK_INT >= 11) {
			ClipboardManager myClipboard = 
					(ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			myClipboard.setPrimaryClip(ClipData.newPlainText("复制", holder.getContent()));
			
			Toast.makeText(activity, "已复制", Toast.LENGTH_SHORT).show();
		}
	}
}
