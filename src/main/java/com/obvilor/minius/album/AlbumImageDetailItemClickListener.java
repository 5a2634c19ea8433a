/*
 * Menu row handler for the image detail screen; the static inChatModule flag decides what each row
 * does. After any row, including positions with no case, the activity's popupMenu is dismissed.
 */
package com.obvilor.minius.album;

import android.view.View;
import android.widget.AdapterView;

class AlbumImageDetailItemClickListener implements AdapterView.OnItemClickListener {
    final AlbumImageDetailActivity activity;

    AlbumImageDetailItemClickListener(AlbumImageDetailActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Outside chat, row 0 sets the home image, row 1 saves the image and row 2 opens the
        // delete confirmation.
        if (!AlbumImageDetailActivity.inChatModule) {
            switch (position) {
                case 0:
                    activity.requestSetHomeImage();
                    break;
                case 1:
                    activity.saveCurrentImage();
                    break;
                case 2:
                    activity.showDeleteConfirm(activity);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    activity.saveCurrentImage();
                    break;
                case 1:
                    // currentIndex must be a valid index into imageNames, or get throws before the
                    // store request is made.
                    String currentImage = activity.imageNames.get(activity.currentIndex);
                    activity.storeChatImageToAlbumRequest(currentImage);
                    break;
            }
        }
        activity.popupMenu.dismiss();
    }
}
