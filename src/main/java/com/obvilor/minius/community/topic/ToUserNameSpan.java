/*
 * Colors the replied-to user's name in a sub-comment and removes the underline: one color when the
 * sub-comment is anonymous and the target name equals the adapter's author name, otherwise a color
 * chosen by the target's sex.
 */
package com.obvilor.minius.community.topic;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obvilor.service.bbs.BBSDataStruct;

class ToUserNameSpan extends ClickableSpan
{
	final CommunityTopicCommentAdapter adapter;
	final BBSDataStruct.SubCommentDataStruct subComment;

	ToUserNameSpan(CommunityTopicCommentAdapter adapter, BBSDataStruct.SubCommentDataStruct subComment)
	{
		this.adapter = adapter;
		this.subComment = subComment;
	}
	
	@Override
    public void updateDrawState(TextPaint ds) { // 覆盖此方法
		super.updateDrawState(ds);
		// Both conditions are needed; an anonymous sub-comment addressed to another name falls
		// through to the sex branch.
		if (subComment.mIsAnonymous && adapter.authorName.equals(subComment.mToUserName))
		{
			ds.setColor(Color.parseColor("#d08fff"));
		}
		else
		{
			// Any sex value other than AUTHOR_SEX_MALE gets the third color.
			if (subComment.mToUserSex.equals(BBSDataStruct.AUTHOR_SEX_MALE))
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
