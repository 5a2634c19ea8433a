/*
 * Confirm handler: the callback runs first, and the dialog is dismissed after it returns; a null
 * onConfirm throws before any dismiss.
 */
package com.obvilor.minius.layoututils;

import android.view.View;

class RepeatDialogConfirmSecondClickListener implements android.view.View.OnClickListener
{
    final CustomRepeatDialog dialog;
    final Runnable onConfirm;

    RepeatDialogConfirmSecondClickListener(CustomRepeatDialog dialog, Runnable onConfirm)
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
