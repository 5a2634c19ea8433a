/*
 * Pager adapter that serves a list of MyBaseFragment pages to a ViewPager. It returns the fragment
 * at each position and uses the list size as the page count. instantiateItem and destroyItem only
 * delegate to FragmentPagerAdapter.
 */
package com.obvilor.minius.menu.neighbor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obvilor.minius.activitymanager.MyBaseFragment;

import java.util.List;

class NeighborPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is held by reference, not copied, so changing it after construction changes what
     * getItem and getCount return. The ViewPager expects notifyDataSetChanged after such a change.
     */
    private List<MyBaseFragment> fragments;

    public NeighborPagerAdapter(FragmentManager fm, List<MyBaseFragment> fragments) {
        super(fm);

        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is already attached for the
        // position. A position outside the list throws IndexOutOfBoundsException.
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) { return super.instantiateItem(container, position); }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { super.destroyItem(container, position, object); }
}
