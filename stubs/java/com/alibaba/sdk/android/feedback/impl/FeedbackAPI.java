package com.alibaba.sdk.android.feedback.impl;

/**
 * Stand-in for the Alibaba feedback SDK: there is no feedback service here, so the unread count
 * is always 0 and the feedback screen does not open.
 */
public class FeedbackAPI {
	/** Answer of getFeedbackUnreadCount. */
	public interface UnreadCountCallback {
		void onSuccess(int count);
	}

	public static void getFeedbackUnreadCount(UnreadCountCallback callback) {
		callback.onSuccess(0);
	}

	public static void openFeedbackActivity() {
	}
}
