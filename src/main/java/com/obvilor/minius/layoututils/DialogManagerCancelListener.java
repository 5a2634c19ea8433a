/*
 * Forwards a dialog cancel to an optional callback: onCancel runs only when it is non-null, so a
 * null callback makes cancelling a silent no-op.
 */
package com.obvilor.minius.layoututils;

import android.content.DialogInterface;

class DialogManagerCancelListener implements android.content.DialogInterface.OnCancelListener
{
    final CustomDialogManager manager;
    final Runnable onCancel;

    DialogManagerCancelListener(CustomDialogManager manager, Runnable onCancel)
    {
        this.manager = manager;
        this.onCancel = onCancel;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        if(onCancel != null)
        {
            onCancel.run();
        }
    }
}
