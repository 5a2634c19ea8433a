/*
 * Once the loader delivers a bitmap, this writes it into the system media store under minius_ plus
 * the current millisecond time and the JPG extension. It then resolves the returned content URI to
 * a file path and broadcasts a media-scanner request for that file. Any exception along the way is
 * printed and swallowed, and no broadcast is sent.
 */
package com.obvilor.minius.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obvilor.storage.FileManager;
import com.obvilor.utils.ImageUtils;
import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.File;

class AlbumSaveImageListener extends SimpleImageLoadingListener {
    final AlbumActivity activity;

    AlbumSaveImageListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View loadedImage,
                                  Bitmap bitmap) {
        try {
            String imageUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "minius_" + PiggyDate.getDateInMillisecond() + "." + FileManager.getInstance().gJPG, "minus");
            // insertImage returns null on failure; Uri.parse then throws, and the catch below
            // absorbs it.
            String realPath = ImageUtils.getFilePathByContentResolver(activity, Uri.parse(imageUrl));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scanner intent takes a file URI, so the resolved path is wrapped in a File and
            // converted with Uri.fromFile.
            Uri uri = Uri.fromFile(new File(realPath));
            intent.setData(uri);
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
