/*
 * OK button of the sub-comment delete dialog: closes the dialog, then asks the activity to delete
 * the sub-comment.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class ConfirmDeleteSubCommentListener implements View.OnClickListener
{
	final SubCommentLongClickListener owner;

	ConfirmDeleteSubCommentListener(SubCommentLongClickListener owner)
	{
		this.owner = owner;
	}
	
    @Override
    public void onClick(View v)
    {
        if (owner.adapter.dialogBuilder != null)
    	{
    		owner.adapter.dialogBuilder.getDialog().dismiss();
    		owner.adapter.dialogBuilder = null;
    	}
        // The comment taken from commentList at the owner's subCommentPosition is passed along
        // with the sub-comment itself.
        owner.adapter.topicActivity.deleteSubComment(owner.adapter.commentList.get(owner.subCommentPosition), owner.subComment);
    }

}
