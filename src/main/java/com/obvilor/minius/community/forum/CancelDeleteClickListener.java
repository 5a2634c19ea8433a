/*
 * Closes the confirmation dialog for removing a favorite without sending any request. It reaches
 * the dialog through the same builder that CollectionLongClickListener used to create it.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class CancelDeleteClickListener implements View.OnClickListener {
    final CollectionLongClickListener parent;
    final CustomDialog.Builder builder;

    CancelDeleteClickListener(CollectionLongClickListener parent, CustomDialog.Builder builder) {
        this.parent = parent;
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // The dialog is read from the builder because the builder is what created and showed it.
        builder.getDialog().dismiss();
    }
}
