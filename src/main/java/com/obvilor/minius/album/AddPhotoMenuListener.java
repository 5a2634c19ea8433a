/*
 * Routes a click in the add-photo menu to the activity's camera or album call, then closes the
 * popup.
 */
package com.obvilor.minius.album;

import android.view.View;
import android.widget.AdapterView;

/**
 * The add menu: row 0 takes a photo, row 1 picks from the phone's album.
 */
class AddPhotoMenuListener implements AdapterView.OnItemClickListener {
    final AlbumActivity activity;

    AddPhotoMenuListener(AlbumActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                activity.openCamera();
                break;
            case 1:
                activity.openPhotoChooser();
                break;
        }
        // Runs for every position, including any other than 0 and 1, which start nothing.
        activity.addPopup.dismiss();
    }
}
