/*
 * On a face click, flags the face panel as requested and showing, then opens the activity's input
 * panel.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

import com.obvilor.minius.layoututils.face.FaceRelativeLayout;

class FaceClickListener implements FaceRelativeLayout.OnFaceClickListener
{
	final CommunityTopicActivity activity;

	FaceClickListener(CommunityTopicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFaceClick(View v)
	{
		// Both flags are set before toggleInputPanel runs, so it can read them.
		activity.showFacePanel = true;
		activity.isFaceShowing = true;
		activity.toggleInputPanel(true);
	}
}
