/*
 * Click listener that reaches the activity through the fragment's activity field and calls its
 * redirectToDetail on any tap.
 */
package com.obvilor.minius.album;

import android.view.View;

class AlbumBitImageClickListener implements View.OnClickListener {
    final AlbumBitImageFragment fragment;

    AlbumBitImageClickListener(AlbumBitImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.redirectToDetail();
    }
}
