/*
 * Opens a confirmation dialog when a favorite post in the favorites list is long-pressed. The
 * confirm button goes to ConfirmDeleteClickListener, which sends the removal request, and the
 * cancel button goes to CancelDeleteClickListener. Both listeners get this listener and the
 * builder, so they can reach the post and dismiss the dialog.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;
import com.obvilor.service.bbs.BBSDataStruct;

class CollectionLongClickListener implements View.OnLongClickListener {
    final ForumCollectionAdapter adapter;
    final BBSDataStruct.CollectionDataStruct struct;

    CollectionLongClickListener(ForumCollectionAdapter adapter, BBSDataStruct.CollectionDataStruct struct) {
        this.adapter = adapter;
        this.struct = struct;
    }

    @Override
    public boolean onLongClick(View v) {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(
                adapter.activity);
        customBuilder.setTitle(null);
        // The message asks the user to confirm removing the post from favorites.
        customBuilder.setMessage("确定取消收藏？");
        customBuilder.setPositiveButton("确定",
                new ConfirmDeleteClickListener(this, customBuilder));
        customBuilder.setNegativeButton("取消",
                new CancelDeleteClickListener(this, customBuilder));
        customBuilder.create().show();

        // Returning true consumes the long press, so no ordinary click is delivered afterwards.
        return true;
    }
}
