/*
 * When the success dialog closes, shows the VIP tips dialog if flagged, then releases the sign-in
 * image loader that cleanup left alive for this dialog.
 */
package com.obvilor.minius.signin2;

import android.content.DialogInterface;

class SuccDismissListener implements DialogInterface.OnDismissListener{
    final SignInLayoutManager2 manager;
    final boolean showVipTips;

    SuccDismissListener(SignInLayoutManager2 manager, boolean showVipTips) {
        this.manager = manager;
        this.showVipTips = showVipTips;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (showVipTips) {
            manager.showVipTips();
        }
        SignInUIL.destroy(manager.activity);
    }
}
