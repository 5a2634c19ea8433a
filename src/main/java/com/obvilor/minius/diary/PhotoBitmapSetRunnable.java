/*
 * Runs on the fragment's handler after PhotoBitmapLoadThread has finished. It shows the loaded
 * picture, or falls back to the icon file for the same photo URL and then to a built-in loading
 * drawable.
 */
package com.obvilor.minius.diary;

import com.brarano.lovershouse.R;
import com.obvilor.service.diary.DiaryFileManager;

import java.io.File;

class PhotoBitmapSetRunnable
    implements Runnable
{
    final PhotoBitmapLoadThread loadThread;

    PhotoBitmapSetRunnable(PhotoBitmapLoadThread loadThread)
    {
        this.loadThread = loadThread;
    }

    @Override
    public void run()
    {
        // A non-null photo means the background thread found the full-size picture.
        if(loadThread.fragment.photo != null)
        {
            loadThread.fragment.photoView.setImageBitmap(loadThread.fragment.photo);
        } else
        {
            // This fallback load runs on the handler's thread, not the background thread. It
            // overwrites fragment.photo with the icon bitmap or with null.
            loadThread.fragment.photo = loadThread.fragment.bitmapCache.getPicBitmapWithAsRoot((new StringBuilder()).append(DiaryFileManager.getDiaryRootDir()).append(File.separator).append(DiaryFileManager.formatDiaryIconName(loadThread.fragment.photoUrl)).toString());
            if(loadThread.fragment.photo != null)
                loadThread.fragment.photoView.setImageBitmap(loadThread.fragment.photo);
            else
                loadThread.fragment.photoView.setImageDrawable(loadThread.fragment.photoView.getResources().getDrawable(R.drawable.diary_image_loading_icon_big));
        }
    }
}
