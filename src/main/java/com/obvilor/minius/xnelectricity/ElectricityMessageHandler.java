/*
 * Handler that passes each incoming message to every fragment the activity currently holds, then
 * handles refresh-state events itself. Only fragments whose field is non-null receive the message,
 * in the fixed order home, list, detail, subject list, subject detail. Afterwards the payload is
 * read as a JSON object carrying a BaseEvent under the key BaseEvent.OBJECT; a refresh-data event
 * shows the sync progress over the title view when mIsRefresh is true and dismisses it otherwise.
 */
package com.obvilor.minius.xnelectricity;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.ebusiness.EBusinessService;

import org.json.JSONObject;

class ElectricityMessageHandler extends Handler {
    final ElectricityActivity activity;

    ElectricityMessageHandler(ElectricityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (activity.homeFragment != null)
                activity.homeFragment.handleMessage(msg);
            if (activity.listFragment != null)
                activity.listFragment.handleMessage(msg);
            if (activity.detailFragment != null)
                activity.detailFragment.handleMessage(msg);
            if (activity.subjectListFragment != null)
                activity.subjectListFragment.handleMessage(msg);
            if (activity.subjectDetailFragment != null)
                activity.subjectDetailFragment.handleMessage(msg);
            // msg.obj must be a JSONObject holding a BaseEvent; any other payload throws here,
            // after the fragments have already seen the message.
            JSONObject jsonObj = (JSONObject) msg.obj;
            BaseEvent ev = (BaseEvent) jsonObj.get("BaseEvent.OBJECT");
            if (ev instanceof EBusinessService.EBusinessShowRefreshData) {
                EBusinessService.EBusinessShowRefreshData show = (EBusinessService.EBusinessShowRefreshData)ev;
                if (show.mIsRefresh)
                    SyncProgress.showSyncProgress(activity, activity.titleView);
                else
                    SyncProgress.dismissSyncProgress();
            }
        } catch (Exception e) {
            // Any failure, such as a bad cast or a missing key, is printed and flagged through
            // LogConfig.Assert instead of escaping the handler.
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
