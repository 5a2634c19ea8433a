/*
 * Toggles the current comment's zan state only once the heart animation finishes. The view's heart
 * image is switched first, then the matching request is sent.
 */
package com.obvilor.minius.community;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.brarano.lovershouse.R;

class FloorDetailZanAnimationListener
  implements Animation.AnimationListener
{
  final CommunityFloorDetailActivity activity;
  final View view;

  FloorDetailZanAnimationListener(CommunityFloorDetailActivity activity, View view)
  {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animation ani)
  {
    // mHasSupported is read at animation end: true shows the unzan heart and cancels, false shows
    // the zan heart and sends a zan. The view must be an ImageView, or the cast throws
    // ClassCastException.
    if (this.activity.currentComment.mHasSupported)
    {
      ((ImageView)this.view).setImageResource(R.drawable.community_topic_floor_unzan_heart_icon);
      this.activity.cancelZanComment(this.activity.currentComment);
    }
    else
    {
      ((ImageView)this.view).setImageResource(R.drawable.community_topic_floor_zan_heart_icon);
      this.activity.zanComment(this.activity.currentComment);
    }
  }

  @Override
  public void onAnimationRepeat(Animation ani)
  {
  }

  @Override
  public void onAnimationStart(Animation animation)
  {
  }
}
