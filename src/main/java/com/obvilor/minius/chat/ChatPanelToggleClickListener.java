package com.obvilor.minius.chat;

import android.view.View;

class ChatPanelToggleClickListener implements android.view.View.OnClickListener
{
	final ChatActivity activity;
	
	/**
	 * A click confirms the batch delete of the selected messages.
	 */
	ChatPanelToggleClickListener(ChatActivity ca)
	{
		activity = ca;
	}

	public void onClick(View view)
	{
		activity.confirmBatchDelete();
	}
}
