/*
 * Click handler that closes the given success dialog, which fires its dismiss listener.
 */
package com.obvilor.minius.signin2;

import android.view.View;

class SuccDialogCloseListener implements View.OnClickListener{
    final SignIn2SuccDialog dialog;

    SuccDialogCloseListener(SignIn2SuccDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
