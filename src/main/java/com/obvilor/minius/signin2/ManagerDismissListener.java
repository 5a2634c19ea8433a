/*
 * Runs the manager's cleanup whenever the sign-in dialog is dismissed, releasing its bus and
 * handler registrations and the showing flag.
 */
package com.obvilor.minius.signin2;

import android.content.DialogInterface;

class ManagerDismissListener implements DialogInterface.OnDismissListener{
    final SignInLayoutManager2 manager;

    ManagerDismissListener(SignInLayoutManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        manager.cleanup();
    }
}
