package com.obvilor.minius.community.forum;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Moves the content along with the drawer while it slides.
 */
class ForumDrawerToggle extends ActionBarDrawerToggle {
    final ForumActivity activity;

    ForumDrawerToggle(ForumActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    /**
     * Called when a drawer has settled in a completely open state. The drawer is interactive at this point.
     *
     * @param drawerView The drawer view that was opened.
     */
    @Override
    public void onDrawerOpened(View drawerView) {

    }

    /**
     * Called when a drawer's position changes.
     *
     * @param drawerView The child view that was moved
     * @param slideOffset The new offset of this drawer within its range, from 0-1
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Pixels uncovered so far; delta is how far it moved since the last call.
        int index = (int)(drawerView.getWidth() * slideOffset);
        int delta = activity.selectedIndex - index;
        activity.selectedIndex = index;

        // Change the content to avoid overlap with drawer.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)activity.contentLayout.getLayoutParams();
        // Shifting both margins by delta keeps the content width the same while it moves aside.
        params.leftMargin += delta;
        params.rightMargin -= delta;
        activity.contentLayout.setLayoutParams(params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == android.R.id.home) {
            // The home button toggles the right drawer.
            if (activity.drawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                activity.drawerLayout.closeDrawer(Gravity.RIGHT);
            }
            else
                activity.drawerLayout.openDrawer(Gravity.RIGHT);
            return true;
        } else
            return false;
    }

}
