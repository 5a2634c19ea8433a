/*
 * Receives server responses on the thread that created it, which is the main thread in onCreate.
 * It opens the leaderboard dialog when the response is a rank-list request.
 */
package com.obvilor.minius.webgame;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.qwebgame.QWebGameService;

import org.json.JSONObject;

class RankResponseHandler extends Handler {
	final WebGameActivity activity;
	
	RankResponseHandler(WebGameActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		try {
			JSONObject jsonObject = (JSONObject) msg.obj;
			BaseEvent event = (BaseEvent)jsonObject.get("BaseEvent.OBJECT");
			// Other event types are ignored, and a malformed message is caught and reported.
			if (event instanceof QWebGameService.QWebGameGetRankList) {
				activity.showRankDialog((QWebGameService.QWebGameGetRankList)event);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			LogConfig.Assert(false);
		}
	}
}
