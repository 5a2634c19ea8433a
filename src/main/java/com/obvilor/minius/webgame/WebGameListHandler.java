/*
 * Handler for the game list screen that unpacks the BaseEvent stored under the "BaseEvent.OBJECT"
 * key of each message's JSONObject. Game list results are passed to the activity. Refresh events
 * show or hide the progress indicator anchored at the title view, and all other events are
 * ignored.
 */
package com.obvilor.minius.webgame;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.qwebgame.QWebGameService;

import org.json.JSONObject;

class WebGameListHandler extends Handler {

    final WebGameListActivity listActivity;

    WebGameListHandler(final WebGameListActivity activity) {
        listActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        try {
            JSONObject jsonObject = (JSONObject) msg.obj;
            BaseEvent event = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");

            if (event instanceof QWebGameService.QWebGetGameList) {
                listActivity.onGameListResult((QWebGameService.QWebGetGameList) event);
            } else if (event instanceof QWebGameService.QWebGameNetRefreshEvent) {
                if (((QWebGameService.QWebGameNetRefreshEvent) event).mIsShow) {
                    SyncProgress.showSyncProgress(listActivity, listActivity.titleView);
                } else {
                    SyncProgress.dismissSyncProgress();
                }
            }

        } catch (Exception e) {
            // A message that is not a JSONObject, a missing key or an unexpected type ends up
            // here; the error is printed and then reported through LogConfig.Assert.
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
