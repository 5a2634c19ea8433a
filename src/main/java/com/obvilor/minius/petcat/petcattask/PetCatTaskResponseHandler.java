/*
 * Routes dispatcher replies to the task panel. A JSONObject message carries its event under
 * "BaseEvent.OBJECT"; cat-info events go to handleCatInfo and task-list events go to
 * handleTaskList. Non-JSON messages and other event types are ignored.
 */
package com.obvilor.minius.petcat.petcattask;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.petcat.PetCatService;

import org.json.JSONException;
import org.json.JSONObject;

class PetCatTaskResponseHandler extends Handler {
	
	final PetCatTaskFrameLayout layout;
	
	PetCatTaskResponseHandler(PetCatTaskFrameLayout layout) {
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			if (msg.obj instanceof JSONObject) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					// A missing key throws JSONException, which is only printed. Any other
					// failure, such as a failed cast, reaches the outer catch and also trips
					// LogConfig.Assert.
					String eventName = "BaseEvent.OBJECT";
					BaseEvent object = (BaseEvent) json.get(eventName);

					if (object instanceof PetCatService.PetGetCatInfo) {
						layout.handleCatInfo((PetCatService.PetGetCatInfo)object);
					} else if (object instanceof PetCatService.PetGetTaskList) {
						layout.handleTaskList((PetCatService.PetGetTaskList)object);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
