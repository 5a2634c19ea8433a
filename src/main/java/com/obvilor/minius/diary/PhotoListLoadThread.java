/*
 * Background thread that reads the photo list and start position from the scan activity's intent
 * and builds one DiaryListPhotoScanFragment per path. It then posts PhotoPagerSetupRunnable so the
 * pager is set up on the handler's thread.
 */
package com.obvilor.minius.diary;

import java.util.ArrayList;
import java.util.List;

class PhotoListLoadThread extends Thread
{
    final DiaryListPhotoScanActivity activity;

    PhotoListLoadThread(DiaryListPhotoScanActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        DiaryListPhotoScanFragment diaryphotoscanfragment;
        activity.photoPaths = (List)activity.getIntent().getSerializableExtra("photoList");
        // Defaults to page 0 when the intent carries no position.
        activity.pageNumber = activity.getIntent().getIntExtra("Position", 0);
        activity.fragments = new ArrayList();
        // Fragments are added in list order, so fragments[i] shows photoPaths[i].
        for(int i = 0; i < activity.photoPaths.size(); i++)
        {
            diaryphotoscanfragment = DiaryListPhotoScanFragment.newInstance(activity.photoPaths.get(i));
            activity.fragments.add(diaryphotoscanfragment);
        }

        activity.handler.post(new PhotoPagerSetupRunnable(this));
    }
}
