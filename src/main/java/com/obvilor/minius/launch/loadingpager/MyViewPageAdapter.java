/*
 * Serves a fixed four pages to a state-saving fragment pager, building a new ViewPageFragment for
 * each requested position and handing it that index and the activity stored by setActivity.
 * ViewPageFragment reads and writes the static cachedView fields so each page's views outlive the
 * fragment that built them.
 */
package com.obvilor.minius.launch.loadingpager;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

public class MyViewPageAdapter extends FragmentStatePagerAdapter{
    private static final int pageCount = 4;
    private Activity activity = null;
    public static View cachedView0 = null;
    public static View cachedView1 = null;
    public static View cachedView2 = null;
    public static View cachedView3 = null;
    
    public MyViewPageAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageFragment fragment = new ViewPageFragment();
        fragment.setPageIndex(position);
        fragment.setActivity(activity);
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
