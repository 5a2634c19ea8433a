/*
 * onClick is empty. A view given this listener becomes clickable, but clicking it does nothing.
 */
package com.obvilor.minius.community;

import android.view.View;

class FloorDetailEmptyClickListener
  implements View.OnClickListener
{
  final CommunityFloorDetailActivity activity;

  FloorDetailEmptyClickListener(CommunityFloorDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
  }
}
