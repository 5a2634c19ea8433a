/*
 * Keeps PreviewActivity's current position, current item and select icon in step with the pager.
 */
package com.obvilor.utils.choosepic;

import android.support.v4.view.ViewPager;

import com.brarano.lovershouse.R;

class PreviewPageListener implements ViewPager.OnPageChangeListener {
    final PreviewActivity activity;

    PreviewPageListener(PreviewActivity previewActivity) {
        this.activity = previewActivity;
    }

    /**
     * Sets the position that the confirm listener uses and points the icon at the new page's item.
     */
    public void onPageSelected(int position) {
        this.activity.currentPosition = position;
        this.activity.currentItem = activity.imageItems.get(position);
        if (this.activity.currentItem.isSelected) {
            this.activity.selectedIcon.setImageResource(R.drawable.choose_pic_selected);
        } else {
            this.activity.selectedIcon.setImageResource(R.drawable.choose_pic_unselect);
        }
    }

    /**
     * Repaints the icon from currentItem on every scroll frame, so it shows the flag of the last
     * selected page until onPageSelected moves currentItem.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.activity.currentItem.isSelected) {
            this.activity.selectedIcon.setImageResource(R.drawable.choose_pic_selected);
        } else {
            this.activity.selectedIcon.setImageResource(R.drawable.choose_pic_unselect);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
