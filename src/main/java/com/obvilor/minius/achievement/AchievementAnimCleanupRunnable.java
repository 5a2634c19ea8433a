/*
 * Run after an achievement animation finishes. It clears the static current-animation and playing
 * state in AchievementAnim, removes the animation's ImageView from its FrameLayout, and then asks
 * AchievementAnim to show its cached animations.
 */
package com.obvilor.minius.achievement;

import android.widget.FrameLayout;
import android.widget.ImageView;

final class AchievementAnimCleanupRunnable implements Runnable
{
    final FrameLayout layout;

    final ImageView imageView;

    AchievementAnimCleanupRunnable(FrameLayout layout, ImageView imageView)
    {
        this.layout    = layout;
        this.imageView = imageView;
    }

    @Override
    public void run()
    {
        AchievementAnim.currentAnimation = null;

        layout.removeView(imageView);

        // The playing flag is cleared before showAnimationCache is called, so that call sees no
        // animation as playing.
        AchievementAnim.isPlaying = false;

        AchievementAnim.showAnimationCache();
    }
}
