/*
 * Opens the image grid for the tapped album and waits for its result under request code 200. The
 * album's images go through the static PicChooseGlobal.dataList and its name through the
 * "AlbumName" extra.
 */
package com.obvilor.utils.choosepic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final PicChooseAlbumActivity activity;

    AlbumItemClickListener(PicChooseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Runs before the grid starts, so the selection is backed up first.
        activity.backupSelection();
        Intent intent = new Intent(activity, ImageGridActivity.class);
        /** 这里传递的dataList的值 */
        PicChooseGlobal.dataList = activity.imageBuckets.get(position).imageList;
        intent.putExtra("AlbumName", activity.imageBuckets
                .get(position).bucketName);
        activity.startActivityForResult(intent, 200);
    }
}
