/*
 * Click handler for the couple photo that logs an upload statistics event, dims the photo view to
 * half opacity as feedback, and opens the manager's photo picker popup.
 */
package com.obvilor.minius.person.sweetness.redbook;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.obvilor.utils.umengsocial.UmengStatistics;

class RedBookGroupPhotoClickListener implements View.OnClickListener{
    final RedBookViewManager manager;

    RedBookGroupPhotoClickListener(RedBookViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v){
        UmengStatistics.getInstance().uploadSweetnessEvent(manager.activity, UmengStatistics.SweetnessEvent.REDBOOK_EVENT_UPLOADGROUPPHOTO);
        // View.setAlpha exists from API 11 on; this check admits only levels above 11, and
        // RedBookResetAlphaRunnable restores full opacity 500 ms later.
        if(Build.VERSION.SDK_INT > 11) {
            manager.couplePhotoView.setAlpha(0.5f);
            new Handler().postDelayed(new RedBookResetAlphaRunnable(this), 500);
        }
        manager.showPhotoPickerPopup();
    }
}
