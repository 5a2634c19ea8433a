/*
 * Stateless click handler showing the guest dialog with the clicked view's root context.
 */
package com.obvilor.guest;

import android.view.View;

final class GuestDialogClickListener implements View.OnClickListener {
    @Override
    public void onClick(final View v) {
        GuestManager.showGuestDialog(v.getRootView().getContext());
    }
}
