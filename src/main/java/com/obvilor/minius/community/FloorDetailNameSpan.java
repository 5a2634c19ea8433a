/*
 * Styles a clickable name span with no underline. Its colour depends on the current user's
 * profile, not on the named user, and a click does nothing.
 */
package com.obvilor.minius.community;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvilor.common.GlobalApp;

class FloorDetailNameSpan extends ClickableSpan
{
  final CommunityFloorDetailActivity activity;

  FloorDetailNameSpan(CommunityFloorDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void updateDrawState(TextPaint ds)
  {
    // The base call applies the link colour and an underline; both are overridden below.
    super.updateDrawState(ds);
    if (GlobalApp.getUserProfile().isMale())
      ds.setColor(Color.parseColor("#fea1b5"));
    else
      ds.setColor(Color.parseColor("#a1d3fe"));
    ds.setUnderlineText(false);
  }

  @Override
  public void onClick(View widget)
  {
  }
}
