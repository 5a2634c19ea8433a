/*
 * Rx action that shows the progress HUD over the activity with the saving message, passing 15 to
 * show.
 */
package com.obvilor.minius.album;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;

import rx.functions.Action0;

class AlbumSaveProgressAction implements Action0 {
    final AlbumActivity activity;

    AlbumSaveProgressAction(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        CustomProgressHUDManager.getInstance().show(activity, "图片保存中...", 15);
    }
}
