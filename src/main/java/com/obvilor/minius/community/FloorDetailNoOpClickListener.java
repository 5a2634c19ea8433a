/*
 * onClick has an empty body. Attaching it makes a view clickable while clicks have no effect.
 */
package com.obvilor.minius.community;

import android.view.View;

class FloorDetailNoOpClickListener
  implements View.OnClickListener
{
  final CommunityFloorDetailActivity activity;

  FloorDetailNoOpClickListener(CommunityFloorDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
  }
}
