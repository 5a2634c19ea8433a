/*
 * Copies the image file at the given path into the device's shared image store through the
 * activity's content resolver. It returns the string MediaStore gives back for the new entry.
 */
package com.obvilor.minius.album;

import android.provider.MediaStore;

import com.obvilor.utils.dateUtils.PiggyDate;

import java.io.FileNotFoundException;

import rx.functions.Func1;

class DeleteImageFileFunc implements Func1<String, String>
{
    final AlbumImageDetailActivity activity;

    DeleteImageFileFunc(final AlbumImageDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public String call(final String imagePath)
    {

        String insertedUrl = null;
        final String title = "minius_" + PiggyDate.getDateInMillisecond();
        try
        {
            // A missing file is only logged, so the method returns null, and callers must treat
            // null as a failed save rather than an error.
            insertedUrl = MediaStore.Images.Media.insertImage(activity.getContentResolver() , imagePath , title , "");
        }
        catch (final FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return insertedUrl;
    }
}
