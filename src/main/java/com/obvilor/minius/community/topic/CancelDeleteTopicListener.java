/*
 * Cancel button of the post delete dialog: dismisses the activity's dialog and drops its builder
 * without deleting anything.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class CancelDeleteTopicListener implements View.OnClickListener
{
	final DeleteTopicClickListener owner;

	CancelDeleteTopicListener(DeleteTopicClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.activity.nameDialogBuilder.getDialog().dismiss();
		owner.activity.nameDialogBuilder = null;
	}

}
