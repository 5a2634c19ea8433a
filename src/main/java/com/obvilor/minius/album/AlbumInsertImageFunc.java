/*
 * Rx mapping step that inserts the image file at the given path into the system media store and
 * returns the resulting URI string. The title is minius_ plus the current millisecond time. A
 * missing file is printed and yields null rather than an Rx error.
 */
package com.obvilor.minius.album;

import android.provider.MediaStore;

import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.FileNotFoundException;

import rx.functions.Func1;

class AlbumInsertImageFunc implements Func1<String, String> {
    final AlbumActivity activity;

    AlbumInsertImageFunc(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public String call(String imagePath) {
        String insertImagePath = null;
        try {
            String name = "minius_" + PiggyDate.getDateInMillisecond();
            insertImagePath = MediaStore.Images.Media.insertImage(activity.getContentResolver(), imagePath, name, "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return insertImagePath;
    }
}
