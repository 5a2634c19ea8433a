/*
 * Item click handler tied to one message. It ignores the clicked position and passes the message
 * it stored to the adapter's click handling.
 */
package com.obvilor.minius.community.message;

import android.view.View;
import android.widget.AdapterView;

import com.obvilor.service.bbs.BBSDataStruct;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	
	final CommunityMessageAdapter adapter;
	final BBSDataStruct.BaseMsgDataStruct message;
	
	MessageItemClickListener(CommunityMessageAdapter adapter, BBSDataStruct.BaseMsgDataStruct message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This uses the message fixed at construction, not the one at position, so each listener
		// must be built for the row it serves.
		adapter.handleMessageClick(message);
	}
}
