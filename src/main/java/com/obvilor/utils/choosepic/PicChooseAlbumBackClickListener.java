/*
 * Closes the album activity on click by calling finish directly, without onBackPressed and without
 * setting a result.
 */
package com.obvilor.utils.choosepic;

import android.view.View;

class PicChooseAlbumBackClickListener implements View.OnClickListener {
    final PicChooseAlbumActivity activity;

    PicChooseAlbumBackClickListener(PicChooseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
