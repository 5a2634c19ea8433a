/*
 * Runs on the activity's handler once PhotoListLoadThread has set fragments, photoPaths and
 * pageNumber. It attaches a new pager adapter built from those fragments to the view pager.
 */
package com.obvilor.minius.diary;

class PhotoPagerSetupRunnable
    implements Runnable
{
    final PhotoListLoadThread loadThread;

    PhotoPagerSetupRunnable(PhotoListLoadThread loadThread)
    {
        this.loadThread = loadThread;
    }

    @Override
    public void run()
    {
        loadThread.activity.pagerAdapter = loadThread.activity.new MyFragmentPagerAdapter(loadThread.activity.fragmentManager, loadThread.activity.fragments, loadThread.activity, loadThread.activity.viewPager);
        loadThread.activity.viewPager.setAdapter(loadThread.activity.pagerAdapter);
        // Called after setAdapter so the pager has pages to select; pageNumber is the grid
        // position that was tapped.
        loadThread.activity.viewPager.setCurrentItem(loadThread.activity.pageNumber);
        // An offscreen limit equal to the photo count keeps every page's fragment retained once it
        // has been created.
        loadThread.activity.viewPager.setOffscreenPageLimit(loadThread.activity.photoPaths.size());
    }
}
