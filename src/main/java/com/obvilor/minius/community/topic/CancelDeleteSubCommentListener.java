/*
 * Cancel button handler for the sub-comment delete dialog: closes the dialog and clears the
 * adapter's builder reference.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class CancelDeleteSubCommentListener implements View.OnClickListener
{
	final SubCommentLongClickListener owner;

	CancelDeleteSubCommentListener(SubCommentLongClickListener owner)
	{
		this.owner = owner;
	}
	
	
    @Override
    public void onClick(View v)
    {
        // The null check makes a repeat click, or a click after the builder was cleared, do
        // nothing.
        if (owner.adapter.dialogBuilder != null)
        {
        	owner.adapter.dialogBuilder.getDialog().dismiss();
        	owner.adapter.dialogBuilder = null;
        }        
    }

}
