/*
 * Click listener that closes the given CustomDialog on any click and has no other effect; the
 * clicked view is ignored.
 */
package com.obvilor.minius.layoututils;

import android.view.View;

class CustomDialogDismissFourClickListener implements android.view.View.OnClickListener
{
    final CustomDialog.Builder build;
    final CustomDialog dialog;

    CustomDialogDismissFourClickListener(CustomDialog.Builder build, CustomDialog dialog)
    {
        this.build = build;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
