/*
 * On click, runs onConfirm while the edit dialog is still showing, then dismisses it; an exception
 * from the callback leaves the dialog open.
 */
package com.obvilor.minius.layoututils;

import android.view.View;

class RepeatEditDialogConfirmClickListener implements android.view.View.OnClickListener
{
    final CustomRepeatEditDialog dialog;
    final Runnable onConfirm;

    RepeatEditDialogConfirmClickListener(CustomRepeatEditDialog dialog, Runnable onConfirm)
    {
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(View v)
    {
        onConfirm.run();
        dialog.dismiss();
    }
}
