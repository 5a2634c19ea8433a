/*
 * Click handler that logs a save statistics event, asks the manager to save the image to the
 * album, then returns the manager to its edit state.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.view.View;

import com.obvilor.utils.umengsocial.UmengStatistics;

class RedBookSavePhotoClickListener implements View.OnClickListener{
    final RedBookViewManager manager;

    RedBookSavePhotoClickListener(RedBookViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        UmengStatistics.getInstance().uploadSweetnessEvent(manager.activity, UmengStatistics.SweetnessEvent.REDBOOK_EVENT_SAVEGROUPPHOTO);
        manager.saveImageToAlbum();
        manager.showEditState();
    }
}
