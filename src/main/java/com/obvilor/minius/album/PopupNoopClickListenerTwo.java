/*
 * Click listener with an empty onClick; it keeps a reference to the popup and ignores every tap.
 */
package com.obvilor.minius.album;

import android.view.View;

class PopupNoopClickListenerTwo implements View.OnClickListener {
    final AlbumOperationImgPopup popup;

    PopupNoopClickListenerTwo(AlbumOperationImgPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {

    }
}
