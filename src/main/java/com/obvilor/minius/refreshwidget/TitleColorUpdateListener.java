/*
 * ValueAnimator listener that applies each animated value, a color int, as the text color of the
 * head view's title.
 */
package com.obvilor.minius.refreshwidget;

import android.animation.ValueAnimator;

class TitleColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
       final XnNormalRefreshHeadView headView;

       TitleColorUpdateListener(XnNormalRefreshHeadView xnNormalRefreshHeadView) {
           headView = xnNormalRefreshHeadView;
       }

       @Override
       public void onAnimationUpdate(ValueAnimator valueAnimator) {
           // The animator must produce Integer values, or this cast fails on every frame.
           headView.titleText.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
       }
   }
