/*
 * An Animation whose per-frame transformation is empty, so running it changes no property of the
 * view it runs on.
 */
package com.obvilor.minius.refreshwidget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class EmptyAnimation extends Animation {
       final XnSwipeRefreshLayout swipeRefreshLayout;

       EmptyAnimation(XnSwipeRefreshLayout xnSwipeRefreshLayout) {
           // The stored layout is not read by the empty transformation step.
           swipeRefreshLayout = xnSwipeRefreshLayout;
       }

       @Override
       public void applyTransformation(float f, Transformation t) {
       }
   }
