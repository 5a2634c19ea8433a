/*
 * Turns an emitted position into the full path of the activity's current image, taking the file
 * name from activity.imageNames at activity.currentIndex.
 */
package com.obvilor.minius.album;

import com.obvilor.storage.FileManager;

import java.io.File;

import rx.functions.Func1;

class IndexToImagePathFunc implements Func1<Integer, String>
{
    final AlbumImageDetailActivity activity;

    IndexToImagePathFunc(final AlbumImageDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public String call(final Integer position)
    {
        // The static inChatModule flag chooses the chat image directory over the album directory,
        // and the file name is joined to it with the platform separator.
        final String imagePath = AlbumImageDetailActivity.inChatModule ?
                FileManager.getInstance().getChatImgDirectory() + File.separator + activity.imageNames.get(activity.currentIndex) :
                FileManager.getInstance().getAlbumDirectory() + File.separator + activity.imageNames.get(activity.currentIndex);
        return imagePath;
    }
}
