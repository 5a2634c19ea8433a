/*
 * Colors the sub-comment author's name and removes the underline: one color when the sub-comment
 * is anonymous and its user id matches the adapter's host id, otherwise a color chosen by the
 * author's sex.
 */
package com.obvilor.minius.community.topic;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvilor.service.bbs.BBSDataStruct;

class UserNameSpan extends ClickableSpan
{
	final CommunityTopicCommentAdapter adapter;
	final BBSDataStruct.SubCommentDataStruct subComment;

	UserNameSpan(CommunityTopicCommentAdapter adapter, BBSDataStruct.SubCommentDataStruct subComment)
	{
		this.adapter = adapter;
		this.subComment = subComment;
	}
	
	@Override
    public void updateDrawState(TextPaint ds) { // 覆盖此方法
		super.updateDrawState(ds);
		// Unlike ToUserNameSpan, this check compares user ids, not names.
		if (subComment.mIsAnonymous && adapter.hostId.equals(subComment.mUserId))
		{
			ds.setColor(Color.parseColor("#d08fff"));
		}
		else
		{
			// Any sex value other than AUTHOR_SEX_MALE gets the third color.
			if (subComment.mUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
			{
				ds.setColor(Color.parseColor("#a1d3fe"));
			}
			else
			{
				ds.setColor(Color.parseColor("#fea1b5"));
			}
		}
		ds.setUnderlineText(false);
    }

	@Override
	public void onClick(View widget)
	{

	}
}
