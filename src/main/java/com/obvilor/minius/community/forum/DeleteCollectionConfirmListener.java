/*
 * Confirm-button handler for the remove-from-collection dialog. It builds a delete request from
 * the row post's topic and post id, hands it to the service dispatcher as JSON, and closes the
 * dialog.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.bbs.BBSMyCollectionService;

class DeleteCollectionConfirmListener implements View.OnClickListener {

	final CollectionLongClickListener2 listener;
	final CustomDialog.Builder builder;

	DeleteCollectionConfirmListener(
			CollectionLongClickListener2 listener,
			CustomDialog.Builder builder) {
		this.listener = listener;
		this.builder = builder;
	}

	@Override
	public void onClick(View view) {
		BBSMyCollectionService.DeleteCollection request = new BBSMyCollectionService.DeleteCollection();
		request.mTopic = listener.collection.mPost.mTopic;
		request.mPostId = listener.collection.mPost.mPostId;
		// The value of the adapter handler's toString() is passed into the JSON request along with
		// the post fields.
		ServiceDispatcher.getInstance().userRequestTransaction(
				request.toJSONObject(listener.adapter.handler.toString()));
		// The dialog closes right after dispatch, without waiting for the request's result.
		builder.getDialog().dismiss();
	}

}
