/*
 * Click handler that dismisses the match-adopt notify dialog it holds and does nothing else with
 * the click.
 */
package com.obvilor.minius.petadopt;

import android.view.View;

class PetMatchAdoptNotifyCloseListener implements View.OnClickListener {
    final PetMatchAdoptNotifyDialog dialog;

    PetMatchAdoptNotifyCloseListener(PetMatchAdoptNotifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
