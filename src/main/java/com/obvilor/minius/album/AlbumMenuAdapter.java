/*
 * Supplies a fixed three-item menu of bitmaps decoded once in the constructor from PNG files in
 * the album directory, each scaled to 65 by 85. Position 0 shows the loading image, 1 the back
 * button and 2 the add button.
 */
package com.obvilor.minius.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvilor.storage.FileManager;

import java.io.File;

class AlbumMenuAdapter extends BaseAdapter {
    private Context context;
    private Bitmap addButtonBitmap;
    private Bitmap backButtonBitmap;
    private Bitmap loadingBitmap;

    AlbumMenuAdapter(Context context) {
        this.context = context;

        // decodeFile returns null when a file is missing or unreadable, and createScaledBitmap
        // then throws, so all three files must exist before this adapter is built.
        addButtonBitmap = BitmapFactory.decodeFile(FileManager.getInstance().getAlbumDirectory() + File.separator + "add_button." + FileManager.gPNG);
        addButtonBitmap = Bitmap.createScaledBitmap(addButtonBitmap, 65, 85, true);
        backButtonBitmap = BitmapFactory.decodeFile(FileManager.getInstance().getAlbumDirectory() + File.separator + "back_button." + FileManager.gPNG);
        backButtonBitmap = Bitmap.createScaledBitmap(backButtonBitmap, 65, 85, true);
        loadingBitmap = BitmapFactory.decodeFile(FileManager.getInstance().getAlbumDirectory() + File.separator + "launch_welcome_loading." + FileManager.gPNG);
        loadingBitmap = Bitmap.createScaledBitmap(loadingBitmap, 65, 85, true);
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three branches in getView; any other position would get an
        // empty ImageView.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new ImageView is made on every call and convertView is ignored, so no view is
        // recycled; the three bitmaps are shared across calls.
        ImageView imageView = new ImageView(context);
        if (position == 0) {
            imageView.setImageBitmap(loadingBitmap);
        } else if (position == 1) {
            imageView.setImageBitmap(backButtonBitmap);
        } else if (position == 2) {
            imageView.setImageBitmap(addButtonBitmap);
        }
        return imageView;
    }
}
