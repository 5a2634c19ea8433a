/*
 * Long-press listener that asks the fragment's activity to show its menu.
 */
package com.obvilor.minius.album;

import android.view.View;

class AlbumBitImageLongClickListener implements View.OnLongClickListener {
    final AlbumBitImageFragment fragment;

    AlbumBitImageLongClickListener(AlbumBitImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.activity.showMenu();
        // Returning true consumes the long press, so Android does not also fire a click for it.
        return true;
    }
}
