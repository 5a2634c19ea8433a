/*
 * Bound to the view's expand or collapse animation through its package-visible fields. On start it
 * sets the text view to the view's minAlpha through the static setViewAlpha. On end it clears the
 * animation from the view and sets interceptTouch to false. Nothing here restores the alpha, and
 * repeats are ignored.
 */
package com.obvilor.minius.layoututils;

import android.view.animation.Animation;

/**
 * Dims the text when the expand/collapse animation starts; at its end clears the animation and
 * lets child touches through again.
 */
class ExpandAnimationListener implements Animation.AnimationListener {

    final ExpandableTextView view;

    ExpandAnimationListener(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ExpandableTextView.setViewAlpha(view.textView, view.minAlpha);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.interceptTouch = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
