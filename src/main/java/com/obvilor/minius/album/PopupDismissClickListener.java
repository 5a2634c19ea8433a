/*
 * Click listener that closes the popup it was built with on any tap.
 */
package com.obvilor.minius.album;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
    final AlbumOperationImgPopup popup;

    PopupDismissClickListener(AlbumOperationImgPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
