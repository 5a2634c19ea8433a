/*
 * Closes the reward dialog it was built with when its confirm button is tapped.
 */
package com.obvilor.minius.petcat.petaction;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final PetGeocacheReceivedSuccDialog dialog;

    DismissClickListener(PetGeocacheReceivedSuccDialog _dialog){
        dialog = _dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
