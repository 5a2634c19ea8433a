/*
 * Dialog button handler that turns the invite switch back on and closes the confirmation dialog.
 */
package com.obvilor.minius.menu;

import android.view.View;

class EnableInviteConfirmListener implements View.OnClickListener {

    final MenuHomeActivity activity;

    EnableInviteConfirmListener(MenuHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.inviteSwitch.setOn(true);
        activity.confirmDialog.dismiss();
    }
}
