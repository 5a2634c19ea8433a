/*
 * Background thread that loads the full-size picture for a photo scan fragment from the diary root
 * directory and stores it on the fragment. It then posts a PhotoBitmapSetRunnable to the
 * fragment's handler, so the view is updated on that handler's thread.
 */
package com.obvilor.minius.diary;

import com.obvilor.service.diary.DiaryFileManager;

import java.io.File;

class PhotoBitmapLoadThread extends Thread
{
    final DiaryListPhotoScanFragment fragment;

    PhotoBitmapLoadThread(DiaryListPhotoScanFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        // The path is root dir + separator + formatted picture name. A null result is stored as
        // is, and the posted runnable then tries its fallbacks.
        fragment.photo = fragment.bitmapCache.getPicBitmapWithAsRoot((new StringBuilder()).append(DiaryFileManager.getDiaryRootDir()).append(File.separator).append(DiaryFileManager.formatDiaryPicName(fragment.photoUrl)).toString());
        fragment.handler.post(new PhotoBitmapSetRunnable(this));
    }
}
