/*
 * Runnable used as the invite action of the not-invited prompt: it closes the manager's sign-in
 * dialog, then opens the invite share popup over the activity.
 */
package com.obvilor.minius.signin2;

import android.app.Activity;

import com.obvilor.minius.umengshare.InvitePopupWindow;

class InviteTask implements Runnable {
    final SignInLayoutManager2 manager;
    final Activity activity;

    InviteTask(SignInLayoutManager2 manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        manager.signInDialog.dismiss();
        InvitePopupWindow.show(activity, null, null);
    }
}
