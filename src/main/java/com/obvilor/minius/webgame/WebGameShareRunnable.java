/*
 * Builds and shows the web game share popup from WebGameActivity's static icon and share link,
 * plus the client's score as text, and stores the popup on the activity. The icon is copied as a
 * mutable ARGB_8888 bitmap, so gIconBitmap must be non-null when this runs.
 */
package com.obvilor.minius.webgame;

import android.graphics.Bitmap;

import com.brarano.lovershouse.R;
import com.obvilor.minius.umengshare.SharePopupWindow;

class WebGameShareRunnable implements Runnable {

    final ShareInfoRunnable owner;

    WebGameShareRunnable(ShareInfoRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.sharePopupWindow = new SharePopupWindow(owner.activity,  SharePopupWindow.SocialShareType.WEB_GAME, WebGameActivity.gIconBitmap.copy(Bitmap.Config.ARGB_8888, true),
                WebGameActivity.gShareLink, String.valueOf(owner.client.getScore()));
        owner.activity.sharePopupWindow.show(owner.activity.findViewById(R.id.web_game_run_webview));
    }
}
