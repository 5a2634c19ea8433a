/*
 * Keeps the keyboard's page dots and page index in step with the face pager. It also never lets
 * the pager rest on its first or last page, jumping one page inward instead.
 */
package com.obvilor.minius.community;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.brarano.lovershouse.R;

class FacePageChangeListener implements ViewPager.OnPageChangeListener {
    final KeyBoardLinearLayout keyBoardLayout;

    FacePageChangeListener(KeyBoardLinearLayout keyBoardLayout) {
        this.keyBoardLayout = keyBoardLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The index is shifted down by one because page 0 is never a resting page. For example,
        // selecting page 1 gives currentPageIndex 0.
        keyBoardLayout.currentPageIndex = position - 1;
        keyBoardLayout.draw_Point(position);
        // 末尾与首位图片特殊处理
        if (position == keyBoardLayout.pointViews.size() - 1 || position == 0) {
            if (position == 0) {
                keyBoardLayout.viewPager.setCurrentItem(position + 1);// 卡位第2页，下标从0开始
                keyBoardLayout.pointViews.get(1).setBackgroundResource(R.drawable.face_dot_2);
            } else {
                keyBoardLayout.viewPager.setCurrentItem(position - 1);// 倒数第2页
                keyBoardLayout.pointViews.get(position - 1).setBackgroundResource(R.drawable.face_dot_2);
            }
        }
    }
}
