/*
 * Click handler that cancels batch-delete mode through ChatActivity.onBatchDeleteCancel, whatever
 * view was clicked.
 */
package com.obvilor.minius.chat;

import android.view.View;

class ChatPanelClickListener implements android.view.View.OnClickListener
{
	final ChatActivity activity;
	
	ChatPanelClickListener(ChatActivity ca)
	{
		activity = ca;
	}

	public void onClick(View view)
	{
		activity.onBatchDeleteCancel();
	}
}
