/*
 * Dismiss listener that sets NeighborHomeInfoDialogManager's static instance and activity fields
 * to null, releasing its references to the closed dialog and its activity.
 */
package com.obvilor.minius.menu.neighbor;

import android.content.DialogInterface;

final class NeighborHomeInfoDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 关闭dialog将单例归为null
        NeighborHomeInfoDialogManager.instance = null;
        NeighborHomeInfoDialogManager.activity = null;
    }
}
