/*
 * Sends the reply typed on the floor-detail screen as a sub-comment. Nothing is sent when the
 * floor is deleted, and a toast appears when the text is empty after CommonUtils.cutTailString.
 */
package com.obvilor.minius.community;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obvilor.service.bbs.BBSDataStruct;
import com.obvilor.utils.CommonUtils;

class FloorDetailSendClickListener
  implements View.OnClickListener
{
  final CommunityFloorDetailActivity activity;

  FloorDetailSendClickListener(CommunityFloorDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    // On a deleted floor the click is silently ignored: no toast and no upload.
    if (!this.activity.isDeleted)
      if (TextUtils.isEmpty(CommonUtils.cutTailString(this.activity.replyEditText.getText().toString())))
      {
        Toast.makeText(this.activity, "你不能发送空评论！", Toast.LENGTH_SHORT).show();
      }
      else if (this.activity.isComment)
      {
        // A reply to the comment itself passes commentId as both the parent and the target.
        this.activity.uploadSubComment(this.activity.commentId, this.activity.commentId, BBSDataStruct.SUBCOMMENT_TYPE_COMMENT);
      }
      else
      {
        // A reply to a sub-comment keeps commentId as the parent and targets subCommentId.
        this.activity.uploadSubComment(this.activity.commentId, this.activity.subCommentId, BBSDataStruct.SUBCOMMENT_TYPE_REPLY);
      }
  }
}
