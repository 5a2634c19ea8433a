package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Baidu push SDK's receiver: there is no Baidu push service here, so no broadcast
 * of its own arrives; the app's subclass gets its results through these callbacks.
 */
public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	/**
	 * Does nothing with any intent. Baidu's receiver reads the push service's broadcasts here and
	 * calls the matching abstract method, so in this stub those methods run only when called
	 * directly.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);
}
