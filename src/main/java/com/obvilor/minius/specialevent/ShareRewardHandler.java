/*
 * Receives service responses sent to the activity's handler key; a GetShareReward event taken from
 * the message's JSON is handed to the activity three seconds later, and other event types are
 * ignored.
 */
package com.obvilor.minius.specialevent;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.specialevent.SpecialEventService;

import org.json.JSONObject;

class ShareRewardHandler extends Handler {
	final SpecialEventActivity activity;
	ShareRewardHandler(SpecialEventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			JSONObject jsonObject = (JSONObject) msg.obj;
			// The message object is a JSONObject whose "BaseEvent.OBJECT" entry is the event; a
			// missing key or wrong type lands in the catch.
			BaseEvent event = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");

			if (event instanceof SpecialEventService.GetShareReward) {
				// activity.handler is this same handler instance, so the delayed result also runs
				// on its thread.
				activity.handler.postDelayed(new ShareRewardRunnable(this, event), 3000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
