/*
 * Click listener that closes the PrivilegeReceivedSuccDialog it was built with whenever its view
 * is clicked, and does nothing else.
 */
package com.obvilor.minius.person.sweetness.privilege;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final PrivilegeReceivedSuccDialog dialog;

    DismissDialogClickListener(PrivilegeReceivedSuccDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
