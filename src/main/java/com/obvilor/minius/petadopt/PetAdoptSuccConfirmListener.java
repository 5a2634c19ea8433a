/*
 * Click handler for the success dialog's confirm action that runs the supplied callback with no
 * null check, so onConfirm must be set before a click.
 */
package com.obvilor.minius.petadopt;

import android.view.View;

class PetAdoptSuccConfirmListener implements View.OnClickListener {
    final PetAdoptSuccDialog dialog;
    final Runnable onConfirm;

    PetAdoptSuccConfirmListener(PetAdoptSuccDialog dialog, Runnable onConfirm) {
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(View v) {
        onConfirm.run();
    }
}
