/*
 * Hides the soft keyboard on every touch of the bound view, passing the activity's top layout.
 */
package com.obvilor.minius.community;

import android.view.MotionEvent;
import android.view.View;

import com.obvilor.utils.CommonUtils;

class FloorDetailTouchHideKeyboardListener
  implements View.OnTouchListener
{
  final CommunityFloorDetailActivity activity;

  FloorDetailTouchHideKeyboardListener(CommunityFloorDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    CommonUtils.hideSoftKeyboard(this.activity, this.activity.topLayout);
    // Returning false leaves the event unconsumed, so the view still receives its normal touch
    // handling.
    return false;
  }
}
