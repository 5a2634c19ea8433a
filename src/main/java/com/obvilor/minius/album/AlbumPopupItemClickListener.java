/*
 * Handles the album popup rows: 0 requests setting the home image, 1 prepares the current image
 * for upload and 2 shows the delete confirmation. The menuPopup is dismissed after every click,
 * including rows without a case.
 */
package com.obvilor.minius.album;

import android.view.View;
import android.widget.AdapterView;

class AlbumPopupItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumActivity activity;

    AlbumPopupItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (position) {
            case 0:
                activity.requestSetHomeImage();
                break;
            case 1:
                activity.prepareImageForUpload();
                break;
            case 2:
                activity.showDeleteConfirmDialog(activity);
                break;
        }
        activity.menuPopup.dismiss();
    }
}
