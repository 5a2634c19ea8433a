/*
 * Click handler that dismisses the manager's dialog and only then runs onConfirm; onConfirm must
 * be non-null, or the click throws after dismissing.
 */
package com.obvilor.minius.layoututils;

import android.view.View;

class DialogManagerDismissRunClickListener implements android.view.View.OnClickListener
{
    final CustomDialogManager manager;
    final Runnable onConfirm;

    DialogManagerDismissRunClickListener(CustomDialogManager manager, Runnable onConfirm)
    {
        this.manager = manager;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(View v)
    {
        manager.dismiss();
        onConfirm.run();
    }
}
