/*
 * Routes lamp service results to the activity. For a message carrying a JSONObject, it reads the
 * event stored under "BaseEvent.OBJECT" and calls the LampActivity callback that matches its type.
 * Messages with any other payload are ignored.
 */
package com.obvilor.minius.lamp;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.lamp.LampService;

import org.json.JSONException;
import org.json.JSONObject;

class LampEventHandler extends Handler {

	final LampActivity activity;

	LampEventHandler(LampActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		try {

			if (msg.obj instanceof JSONObject) {

				JSONObject obj = (JSONObject) msg.obj;

				try {

					// A missing key raises JSONException, which the inner catch handles. A value
					// that is not a BaseEvent raises ClassCastException, which falls to the outer
					// catch.
					BaseEvent event = (BaseEvent) obj.get("BaseEvent.OBJECT");

					if (event instanceof LampService.LampBindEquip) {
						activity.onBindEquipResult((LampService.LampBindEquip) event);
					} else if (event instanceof LampService.LampGetInfo) {
						activity.onLampInfoResult((LampService.LampGetInfo) event);
					} else if (event instanceof LampService.LampOpenReceive) {
						activity.onOpenReceiveResult((LampService.LampOpenReceive) event);
					} else if (event instanceof LampService.LampCloseReceive) {
						activity.onCloseReceiveResult((LampService.LampCloseReceive) event);
					} else if (event instanceof LampService.ReceivedLampBindSucc) {
						// A pushed bind-success notice is rebuilt as a successful bind result
						// carrying the lamp MAC, so both bind paths go through onBindEquipResult.
						LampService.LampBindEquip bindResult = new LampService.LampBindEquip();
						bindResult.mResult = true;
						bindResult.mStatus = Transaction.Status.SUCCESS;
						bindResult.mRequest_lampAccount = ((LampService.ReceivedLampBindSucc) event).mLampMac;
						activity.onBindEquipResult(bindResult);
					} else if (event instanceof LampService.LampUploadRouterMac) {
						activity.onRouterMacResult((LampService.LampUploadRouterMac) event);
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
