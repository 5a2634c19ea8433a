/*
 * Removes the long-pressed post from the user's favorites. It builds a delete request from the
 * post's topic and id and hands it to the service dispatcher, then closes the confirmation dialog.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.bbs.BBSMyCollectionService;

class ConfirmDeleteClickListener implements View.OnClickListener {
    final CollectionLongClickListener parent;
    final CustomDialog.Builder builder;

    ConfirmDeleteClickListener(CollectionLongClickListener parent, CustomDialog.Builder builder) {
        this.parent = parent;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        BBSMyCollectionService.DeleteCollection deleteCollection = new BBSMyCollectionService.DeleteCollection();
        deleteCollection.mTopic = parent.struct.mPost.mTopic;
        deleteCollection.mPostId = parent.struct.mPost.mPostId;
        // The adapter handler's string form goes into the request as its reply target, so the
        // result comes back to that handler.
        ServiceDispatcher.getInstance().userRequestTransaction(deleteCollection.toJSONObject(parent.adapter.handler.toString()));
        // The dialog is dismissed right after the dispatch call, whether or not a reply has
        // arrived.
        builder.getDialog().dismiss();
    }
}
