/*
 * Confirm-button listener that deletes the activity's current image and only afterwards dismisses
 * its confirmDialog.
 */
package com.obvilor.minius.album;

import android.view.View;

class AlbumImageDetailClickListener implements View.OnClickListener {
    final AlbumImageDetailActivity activity;

    AlbumImageDetailClickListener(AlbumImageDetailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.deleteCurrentImage();
        activity.confirmDialog.dismiss();
    }
}
