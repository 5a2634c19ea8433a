/*
 * Action that shows the shared progress HUD over the image detail activity with a saving message.
 */
package com.obvilor.minius.album;

import com.obvilor.minius.layoututils.CustomProgressHUDManager;

import rx.functions.Action0;

class ShowProgressAction implements Action0
{
    final AlbumImageDetailActivity activity;

    ShowProgressAction(final AlbumImageDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void call()
    {
        CustomProgressHUDManager.getInstance().show(activity , "图片保存中..." , 15);
    }
}
