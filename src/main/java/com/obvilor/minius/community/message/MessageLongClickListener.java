/*
 * Long-press handler for one message row. It shows a delete alert over the top activity. When the
 * alert is confirmed, ConfirmDeleteRunnable deletes this listener's stored message through its
 * adapter.
 */
package com.obvilor.minius.community.message;

import android.view.View;
import android.widget.AdapterView;

import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.layoututils.dialog.XNCommonDeleteAlert;
import com.obvilor.service.bbs.BBSDataStruct;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final CommunityMessageAdapter adapter;
	final BBSDataStruct.BaseMsgDataStruct message;
	
	MessageLongClickListener(CommunityMessageAdapter adapter, BBSDataStruct.BaseMsgDataStruct message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The alert is attached to the topmost activity from MyActivityManager, not to a context
		// held by this listener.
		XNCommonDeleteAlert.showAlert(MyActivityManager.getInstance().getTop(), 
				"删除该条消息", new ConfirmDeleteRunnable(this));
		// Returning true consumes the long press, so no item click fires after it.
		return true;
	}
}
