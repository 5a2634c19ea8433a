/*
 * Reacts to layout scroll changes. It measures where the input bar sits on screen and resizes the
 * Cocos view above it to fill the space that remains. The work runs only when the bar's top is
 * positive and differs from the last top stored in the activity's mScrollPos.
 */
package com.obvilor.minius.chat;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.layoututils.RTPullListView;
import com.obvilor.utils.ScreenUtils;
import com.obvilor.utils.phoneutils.FlymeUtils;

class ChatScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {
	final ChatActivity activity;
	final Rect rect;
	final RTPullListView listView;
	final ChatMsgAdapter adapter;

	ChatScrollChangedListener(ChatActivity activity, Rect rect, RTPullListView listView, ChatMsgAdapter adapter) {
		this.activity = activity;
		this.rect = rect;
		this.listView = listView;
		this.adapter = adapter;
	}
	@Override
	public void onScrollChanged() {
		activity.mInputBottomBar.getGlobalVisibleRect(rect);
		if (rect.top > 0 && activity.mScrollPos != rect.top) {
			activity.mScrollPos = rect.top;
			int smartBarHeight = FlymeUtils.getSmartBarHeight();
			// A negative cached smart-bar height means it is not known yet. It is then set to the
			// screen height below the bar's bottom edge and cached.
			if (smartBarHeight < 0) {
				smartBarHeight = ScreenUtils.getScreenHeightInPixels() - rect.bottom ;
				FlymeUtils.setSmartBarHeight(smartBarHeight);
			}
			// For example, screen 1920, smart bar 0, bar top 1000 and 50dp at density 3 (150px)
			// give 1920 - 0 - 1000 - 150 = 770.
			int cocosHeight = ScreenUtils.getScreenHeightInPixels() - smartBarHeight - rect.top - ScreenUtils.dip2px(activity, 50);
			if (GlobalApp.gMiniusCocos2dxActivity != null) {
				((MiniusCocos2dxActivity) GlobalApp.gMiniusCocos2dxActivity).setCocosViewHeight(cocosHeight);
				// The list's bottom margin is the bar's height minus 54dp, clamped at zero.
				// Scrolling to the bottom is posted so that it runs after this layout change.
				activity.setListBottomMargin(Math.max(0, rect.bottom - rect.top - ScreenUtils.dip2px(activity, 54)));
				activity.mEventHandler.post(new ListScrollToBottomRunnable(this));
				// A Cocos height above 320 pixels hides the back icon and shows send. Otherwise
				// the back icon shows and the send button state is recomputed.
				if ( 320 < cocosHeight) {
					activity.mBackIv.setVisibility(View.GONE);
					activity.showSendButton();
				} else {
					activity.mBackIv.setVisibility(View.VISIBLE);
					activity.updateSendButtonState();
				}
			}
		}
	}
}
