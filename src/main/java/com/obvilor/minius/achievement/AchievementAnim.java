/*
 * Plays achievement animations one at a time over the cocos2d-x activity. showAnimation either
 * queues the type, when that activity is not on top or an animation is already playing, or tells
 * the server through AchievementManager.showAchievementRequest, sets isPlaying and adds a
 * full-screen ImageView. That view plays the shared default frames plus a type-specific last
 * frame, and AchievementAnimCleanupRunnable is posted to run 2 seconds later. showAnimationCache
 * takes the next queued type, or drops the cached drawables when the queue is empty. All state is
 * static and shared; until isPlaying is reset to false, every call only queues.
 */
package com.obvilor.minius.achievement;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.utils.XNResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成就 动画
 */
public class AchievementAnim {
    // 动画 缓存
    private static List<String> pendingAnimations = new ArrayList<String>();
    /**
     * Template built once from the eight default frames at 40 ms each (320 ms) and copied for each
     * play.
     */
    private static AnimationDrawable frameAnimation = null;
    static AnimationDrawable currentAnimation = null;
    // 是否正在播放动画
    static boolean isPlaying = false;

    /**
     * The default frames, in playing order.
     */
    private static final int[] frameResIds = {
            R.drawable.achievement_animation_def_01, R.drawable.achievement_animation_def_02,
            R.drawable.achievement_animation_def_03, R.drawable.achievement_animation_def_04,
            R.drawable.achievement_animation_def_05, R.drawable.achievement_animation_def_06,
            R.drawable.achievement_animation_def_07, R.drawable.achievement_animation_def_08
    };


    /**
     * With an empty queue, both drawables are dropped so the next play rebuilds the template.
     */
    public static void showAnimationCache() {
        if (pendingAnimations == null || pendingAnimations.size() == 0) {
            // 数据清空
            frameAnimation = null;
            currentAnimation = null;
            return;
        }
        // The entry is removed first so showAnimation can queue it again if it cannot play yet.
        String type = pendingAnimations.remove(0);
        showAnimation(type);
    }

    public static void showAnimation(String type) {
        // queue the animation while the cocos2d-x view is not on top or another one is playing
        if ((!GlobalApp.gMiniusCocos2dxActivityIsTop && pendingAnimations != null) ||
                isPlaying) {
            // A type that is already waiting is not queued twice.
            if (pendingAnimations != null) {
                if (!pendingAnimations.contains(type)) {
                    pendingAnimations.add(type);
                }
            }
            return;
        }
        // The server request is sent and isPlaying is set before the activity is checked.
        AchievementManager.getInstance().showAchievementRequest(type);
        isPlaying = true;
        Activity activity = GlobalApp.gMiniusCocos2dxActivity;
        if (activity != null) {
            FrameLayout rootView = ((MiniusCocos2dxActivity) activity).getParentFrameLayout();

            ImageView imageView = new ImageView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
            imageView.setLayoutParams(params);
            // The template is built lazily and is rebuilt after showAnimationCache clears it.
            if (frameAnimation == null) {
                frameAnimation = new AnimationDrawable();

                int len = frameResIds.length;
                for (int i = 0; i < len; i++) {
                    Drawable frame = activity.getResources().getDrawable(frameResIds[i]);
                    frameAnimation.addFrame(frame, 40);
                }
            }
            // A fresh copy per play keeps the appended last frame off the template; the total is
            // 8×40 + 50 = 370 ms, well inside the 2000 ms cleanup delay.
            currentAnimation = new AnimationDrawable();
            for (int i = 0; i < frameAnimation.getNumberOfFrames(); i++) {
                currentAnimation.addFrame(frameAnimation.getFrame(i), frameAnimation.getDuration(i));
            }
            // The resource name comes from the lowercased type, e.g. type "RECORD_LOVE" gives
            // "achievement_animation_cus_record_love".
            Drawable lastFrame = activity.getResources().getDrawable(
                    XNResourceUtils.getResourceIdByImageName(
                            activity, "achievement_animation_cus_" + type.toLowerCase()));
            // Each play appends a type-specific last frame shown for 50 ms to its own copy.
            currentAnimation.addFrame(lastFrame, 50);
            // set the image
            imageView.setImageDrawable(currentAnimation);
            imageView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
            // Clickable and focusable, so the overlay takes touches while it is shown.
            imageView.setClickable(true);
            imageView.setFocusable(true);
            imageView.setFocusableInTouchMode(true);
            rootView.addView(imageView);
            // One-shot, so playback stops on the type-specific last frame.
            currentAnimation.setOneShot(true);
            currentAnimation.start();
            // remove animation view from its parent layout
            ((MiniusCocos2dxActivity) activity).getMainHandler().postDelayed(
                    new AchievementAnimCleanupRunnable(rootView, imageView), 2000L);
        }
    }

}
