/*
 * Click listener that runs its stored Runnable on each click, such as a DismissDialogRunnable
 * closing a PrivilegeReceivedSuccDialog.
 */
package com.obvilor.minius.person.sweetness.privilege;

import android.view.View;

class RunnableClickListener implements View.OnClickListener {

    final PrivilegeReceivedSuccDialog dialog;
    final Runnable runnable;

    RunnableClickListener(PrivilegeReceivedSuccDialog dialog, Runnable runnable) {
        this.dialog = dialog;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View v) {
        this.runnable.run();
    }
}
