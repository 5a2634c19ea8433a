/*
 * Its onClick does nothing. Setting it only makes the target view clickable, and its clicks are
 * swallowed silently.
 */
package com.obvilor.minius.community;

import android.view.View;

class FloorDetailIdleClickListener
  implements View.OnClickListener
{
  final CommunityFloorDetailActivity activity;

  FloorDetailIdleClickListener(CommunityFloorDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
  }
}
