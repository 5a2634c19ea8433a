/*
 * Click handler for the match-adopt notify dialog's confirm action that runs the given callback
 * with no null check, so onConfirm must be non-null.
 */
package com.obvilor.minius.petadopt;

import android.view.View;

class PetMatchAdoptNotifyConfirmListener implements View.OnClickListener{
    final PetMatchAdoptNotifyDialog dialog;
    final Runnable onConfirm;

    PetMatchAdoptNotifyConfirmListener(PetMatchAdoptNotifyDialog dialog, Runnable onConfirm) {
        this.dialog = dialog;
        this.onConfirm = onConfirm;
    }

    @Override
    public void onClick(View v) {
        onConfirm.run();
    }
}
