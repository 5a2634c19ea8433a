/*
 * Cancel button handler for the neighbor home info dialog that runs the supplied action first and
 * then dismisses the dialog through its manager.
 */
package com.obvilor.minius.menu.neighbor;

import android.view.View;

class CancelDismissClickListener implements View.OnClickListener {

    final NeighborHomeInfoDialogManager manager;

    final Runnable action;

    CancelDismissClickListener(final NeighborHomeInfoDialogManager manager, final Runnable action) {
        this.manager = manager;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // If action throws, dismiss is never reached and the dialog stays open.
        this.action.run();

        this.manager.dismiss();
    }
}
