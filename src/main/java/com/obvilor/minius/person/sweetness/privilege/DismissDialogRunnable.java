/*
 * Runnable that dismisses the PrivilegeReceivedSuccDialog it was built with when run, so it can be
 * handed to RunnableClickListener or any other Runnable consumer.
 */
package com.obvilor.minius.person.sweetness.privilege;

class DismissDialogRunnable implements Runnable {
    final PrivilegeFragment fragment;
    final PrivilegeReceivedSuccDialog dialog;

    DismissDialogRunnable(PrivilegeFragment fragment, PrivilegeReceivedSuccDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
    }
}
