/*
 * Dialog button listener that asks the activity to delete the image, then dismisses its
 * deleteDialog.
 */
package com.obvilor.minius.album;

import android.view.View;

class AlbumMenuClickListener implements View.OnClickListener {
    final AlbumActivity activity;

    AlbumMenuClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.requestDeleteImage();
        activity.deleteDialog.dismiss();
    }
}
