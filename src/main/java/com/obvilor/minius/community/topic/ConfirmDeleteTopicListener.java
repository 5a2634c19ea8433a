/*
 * OK button of the post delete dialog: dismisses and clears the dialog, then asks the activity to
 * delete the post.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class ConfirmDeleteTopicListener implements View.OnClickListener
{
	final DeleteTopicClickListener owner;

	ConfirmDeleteTopicListener(DeleteTopicClickListener owner)
	{
		this.owner = owner;
	}
	
    @Override
    public void onClick(View v)
    {
        owner.activity.nameDialogBuilder.getDialog().dismiss();
        owner.activity.nameDialogBuilder = null;

        // The request is sent only after the dialog is gone.
        owner.activity.requestDeletePost();
    }

}
