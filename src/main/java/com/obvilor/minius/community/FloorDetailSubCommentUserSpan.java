/*
 * Colours a sub-comment author's name span from the author's sex and the activity's anonymity
 * flag. It has no underline, and clicking it does nothing.
 */
package com.obvilor.minius.community;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvilor.service.bbs.BBSDataStruct;

class FloorDetailSubCommentUserSpan extends ClickableSpan
{
  final CommunityFloorDetailActivity activity;
  final BBSDataStruct.SubCommentDataStruct subComment;

  FloorDetailSubCommentUserSpan(CommunityFloorDetailActivity activity, BBSDataStruct.SubCommentDataStruct subComment)
  {
    this.activity = activity;
    this.subComment = subComment;
  }

  @Override
  public void updateDrawState(TextPaint ds)
  {
    super.updateDrawState(ds);
    // mUserSex must be non-null because equals is called on it. In anonymous mode both branches
    // give #d08fff. Otherwise a non-male value gives #fea1b5 and a male value gives #a1d3fe.
    if (!this.subComment.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
    {
      if (this.activity.isAnonymous)
        ds.setColor(Color.parseColor("#d08fff"));
      else
        ds.setColor(Color.parseColor("#fea1b5"));
    }
    else if (this.activity.isAnonymous)
      ds.setColor(Color.parseColor("#d08fff"));
    else
      ds.setColor(Color.parseColor("#a1d3fe"));
    ds.setUnderlineText(false);
  }

  @Override
  public void onClick(View widget)
  {
  }
}
