/*
 * Watches height changes of the resizable layout to tell the keyboard opening from closing. A
 * shrink stores footerOffset as headerOffset minus the new height. Growth by exactly footerOffset
 * counts as the keyboard closing and posts KeyboardShowRunnable, unless the face view or picture
 * chooser is visible. Any other growth updates footerOffset and posts KeyboardHideRunnable.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.minius.layoututils.OnSizeChangeLayout;

class KeyboardResizeListener implements OnSizeChangeLayout.OnResizeListener {
    final CommunityTopicActivity activity;

    KeyboardResizeListener(CommunityTopicActivity tempActivity) {
        activity = tempActivity;
    }

    // 监控界面高度的变化
    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        // 执行键盘弹出或者收起的操作
        if (0 == oldh) {
            // An old height of 0 means there is no earlier size to compare with, so nothing is
            // decided.
            return;
        }
        // 只需要锁定变短的情况，也就是键盘弹出的情况
        if (h < oldh) {
            // e.g. headerOffset 1800 and h 1000 give a footerOffset of 800.
            activity.footerOffset = activity.headerOffset - h;
        } else {
            // 屏幕变大的时候(软键盘消失的时候)
            if ((h - oldh) == activity.footerOffset) {// 键盘最终收起
                // 当表情框和图片选择框显示的时候不需要显示输入框
                if (!activity.replyInputLayout.isFaceViewShow() &&
                        activity.picChooseRelativeLayout.getVisibility() != View.VISIBLE) {
                    activity.uiHandler.post(new KeyboardShowRunnable(this));
                }
            } else {
                activity.footerOffset = activity.headerOffset - h;
                activity.uiHandler.post(new KeyboardHideRunnable(this));
            }
        }
    }
}
