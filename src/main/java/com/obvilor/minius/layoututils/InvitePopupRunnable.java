/*
 * Wraps InvitePopupWindow.show so it can be queued and run later, passing the activity and both
 * callbacks unchanged; the popup appears only when run is called.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;

import com.obvilor.minius.umengshare.InvitePopupWindow;

final class InvitePopupRunnable implements Runnable
{
    final Activity context;
    final Runnable onSuccess;
    final Runnable onCancel;

    InvitePopupRunnable(Activity context, Runnable onSuccess, Runnable onCancel)
    {
        this.context = context;
        this.onSuccess = onSuccess;
        this.onCancel = onCancel;
    }

    @Override
    public void run()
    {
        InvitePopupWindow.show(context, onSuccess, onCancel);
    }
}
