/*
 * Delayed task from the group-photo click listener that restores the couple photo view to full
 * opacity, under the same API-level check used for dimming.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.os.Build;

class RedBookResetAlphaRunnable implements Runnable{
    final RedBookGroupPhotoClickListener clickListener;

    RedBookResetAlphaRunnable(RedBookGroupPhotoClickListener cl) {
        clickListener = cl;
    }

    @Override
    public void run(){
        if (Build.VERSION.SDK_INT > 11) {
            clickListener.manager.couplePhotoView.setAlpha(1f);
        }
    }
}
