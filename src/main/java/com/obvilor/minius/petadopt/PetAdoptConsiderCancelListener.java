/*
 * Click handler that dismisses the consider dialog it was built with and does nothing else with
 * the click.
 */
package com.obvilor.minius.petadopt;

import android.view.View;

class PetAdoptConsiderCancelListener implements View.OnClickListener {
    final PetAdoptConsiderDialog dialog;

    PetAdoptConsiderCancelListener(PetAdoptConsiderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
