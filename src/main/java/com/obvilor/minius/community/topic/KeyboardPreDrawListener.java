/*
 * Runs before each frame to size the attached panel to the soft keyboard and remembers the last
 * keyboard height in the activity's private preferences under one key. While the input is hidden,
 * a fully shown keyboard's height is copied to the panel. With no keyboard, the saved height is
 * restored and the input panel is shown. Otherwise, a face panel that is showing alongside the
 * keyboard is hidden. Returning false cancels the current draw so the next frame uses the new
 * size.
 */
package com.obvilor.minius.community.topic;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class KeyboardPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final CommunityTopicActivity activity;
    /**
     * Upper bound: a measured height at or above it is never saved, and in the hidden-input branch
     * it is never applied.
     */
    final int maxHeight;
    /**
     * Fallback when no height has been saved; a saved height below it leaves the panel size
     * unchanged.
     */
    final int defaultHeight;

    KeyboardPreDrawListener(CommunityTopicActivity tempActivity, int tempMaxHeight, int tempDefaultHeight) {
        activity = tempActivity;
        maxHeight = tempMaxHeight;
        defaultHeight = tempDefaultHeight;
    }

    @Override
    public boolean onPreDraw() {
        // 如果输入框被隐藏
        if (activity.isInputHidden) {
            // 如果键盘已经调起则面板高度变为键盘高度
            if (activity.isKeyboardVisible()) {
                ViewGroup.LayoutParams params = activity.getActivePanel().getLayoutParams();
                int keyboardHeight = activity.getKeyboardHeight();
                // 在键盘完全显示的时候才将面板高度设置为键盘高度
                if ((keyboardHeight > activity.keyboardThreshold) && (keyboardHeight != params.height) && (keyboardHeight < maxHeight)) {
                    activity.setPanelHeight(keyboardHeight);
                    activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("CommunityTopicActivity_last_keyboard_height", keyboardHeight).apply();
                } else {
                    return true;
                }
            } else {
                // 如果键盘没有调起，则面板高度变为原有键盘高度的高度
                int keyboardHeight = activity.getPreferences(Context.MODE_PRIVATE).getInt("CommunityTopicActivity_last_keyboard_height", defaultHeight);
                // With nothing saved, getInt yields defaultHeight, which passes the test, so the
                // panel is set to defaultHeight; only a saved value below it skips the resize.
                if (keyboardHeight >= defaultHeight) { // 假如没有键盘高度，则就不resize
                    activity.setPanelHeight(keyboardHeight);
                }
                activity.showInputPanel();
                // 再次初始化标记以保持一致的状态
                activity.isInputHidden = false;
            }
        } else {
            // 如果吸附的面板已经显示且键盘调起则需要暂停面板的显示
            if (activity.isPanelShowing() && activity.isKeyboardVisible()) {
                activity.hideFacePanel();
                activity.isFaceShowing = false;
                // The panel height is subtracted before saving: a measured 900 with a 300 panel
                // stores 600.
                int keyboardHeight = activity.getKeyboardHeight() - activity.getPanelHeight();
                if (keyboardHeight < maxHeight) {
                    // 将软键盘的高度记录下来
                    activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("CommunityTopicActivity_last_keyboard_height", keyboardHeight).apply();
                }
            } else {
                // Returning true lets this frame draw. The paths that change a size return false and
                // skip the frame so the next one draws at the new size.
                return true;
            }
        }
        return false;
    }
}
