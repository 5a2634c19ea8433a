/*
 * Selects the tapped gallery item only for positions strictly between the first and last entries
 * of imageList, so taps on either end are ignored.
 */
package com.obvilor.minius.album;

import android.view.View;

class AlbumItemClickListener implements com.obvilor.minius.album.RecyclerItemClickListener.OnItemClickListener {
    final AlbumActivity activity;

    AlbumItemClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position > 0 && position < activity.imageList.size() - 1) {
            activity.gallerySelect(position);
        }
    }
}
