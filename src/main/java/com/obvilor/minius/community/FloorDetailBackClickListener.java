/*
 * Goes back from the floor-detail screen. The transition is overridden so the previous screen
 * enters from the left and this one leaves to the right.
 */
package com.obvilor.minius.community;

import android.view.View;

import com.brarano.lovershouse.R;

class FloorDetailBackClickListener
  implements View.OnClickListener
{
  final CommunityFloorDetailActivity activity;

  FloorDetailBackClickListener(CommunityFloorDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.onBackPressed();
    // overridePendingTransition applies to the transition that was just started, so it must run
    // after onBackPressed.
    this.activity.overridePendingTransition(R.anim.enter_screen_in_from_left, R.anim.exit_screen_out_to_right);
  }
}
