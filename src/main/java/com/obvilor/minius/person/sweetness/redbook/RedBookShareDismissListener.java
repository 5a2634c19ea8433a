/*
 * Dismiss listener for the share popup that returns the manager to its edit state, reaching the
 * manager through the share click listener that created it.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.widget.PopupWindow;

class RedBookShareDismissListener implements PopupWindow.OnDismissListener{
    final RedBookSharePhotoClickListener shareClickListener;

    RedBookShareDismissListener(RedBookSharePhotoClickListener sc) {
        shareClickListener = sc;
    }

    @Override
    public void onDismiss() {
        shareClickListener.manager.showEditState();
    }
}
