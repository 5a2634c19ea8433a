/*
 * Confirm button handler for the neighbor home info dialog, in the same order as the cancel
 * handler: run the action, then dismiss through the manager.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

class ConfirmDismissClickListener implements View.OnClickListener {
    final NeighborHomeInfoDialogManager manager;

    final Runnable action;

    ConfirmDismissClickListener(final NeighborHomeInfoDialogManager manager, final Runnable action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // 执行操作后关闭
        this.action.run();

        // Dismissing last lets the action use the manager before the dialog closes.
        this.manager.dismiss();
    }
}
