/*
 * Click handler for the name dialog's confirm action that runs the supplied callback when it is
 * non-null; onClick never uses the stored dialog.
 */
package com.obvilor.minius.petadopt;

import android.view.View;

class PetAdoptNameConfirmListener implements View.OnClickListener {
    final PetAdoptNameDialog dialog;
    final Runnable onConfirm;

    PetAdoptNameConfirmListener(PetAdoptNameDialog dialog, Runnable onConfirm) {
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(View v) {
        if (onConfirm != null)
            onConfirm.run();
    }
}
