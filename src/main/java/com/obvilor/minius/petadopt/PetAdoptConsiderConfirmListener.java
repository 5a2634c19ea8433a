/*
 * Click handler for the consider dialog's confirm action: it runs the supplied callback only when
 * one was given, and it does not dismiss the dialog itself.
 */
package com.obvilor.minius.petadopt;

import android.view.View;

class PetAdoptConsiderConfirmListener implements View.OnClickListener {
    final PetAdoptConsiderDialog dialog;
    final Runnable onConfirm;

    PetAdoptConsiderConfirmListener(PetAdoptConsiderDialog dialog, Runnable onConfirm) {
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(View v) {
        if (onConfirm != null)
            onConfirm.run();
    }
}
