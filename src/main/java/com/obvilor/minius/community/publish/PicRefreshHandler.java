/*
 * Redraws the picture grid and the count badge on the picture icon when message 1 arrives. Because
 * it uses the no-argument Handler constructor, it runs on the creating thread's looper, which lets
 * background loaders post to it.
 */
package com.obvilor.minius.community.publish;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.obvilor.utils.choosepic.Bimp;

class PicRefreshHandler extends Handler {
	final CommunityPublishActivity activity;

	PicRefreshHandler(CommunityPublishActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.picAdapter.notifyDataSetChanged();
			activity.badgeView.setTargetView(activity.picSelectIcon);
			activity.badgeView.setBackground(12, Color.RED);
			activity.badgeView.setText("" + Bimp.bmp.size());
			break;
		}
		super.handleMessage(msg);
	}
}
