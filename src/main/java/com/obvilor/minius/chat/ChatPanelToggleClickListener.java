package com.obvilor.minius.chat;

import android.view.View;

class ChatPanelToggleClickListener implements android.view.View.OnClickListener
{
	final ChatActivity activity;
	
	/**
	 * Each click switches the panel to its other state.
	 */
	ChatPanelToggleClickListener(ChatActivity ca)
	{
		activity = ca;
	}

	public void onClick(View view)
	{
		activity.togglePanel();
	}
}
