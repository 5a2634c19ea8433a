/*
 * On any click of the bound view, plays the floor-detail activity's zan animation on its heart
 * image.
 */
package com.obvilor.minius.community;

import android.view.View;

class FloorDetailActionClickListener
  implements View.OnClickListener
{
  final CommunityFloorDetailActivity activity;

  FloorDetailActionClickListener(CommunityFloorDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.playZanAnimation(this.activity.zanHeartImage);
  }
}
