/*
 * Forwards every message sent to the neighbor activity's handler to each fragment in
 * activity.fragments, and each fragment decides by event type whether to act. After the fragments
 * have run, it checks for a NetRefreshEvent and shows or hides the activity's sync progress from
 * mIsShow.
 */
package com.obvilor.minius.menu.neighbor;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.activitymanager.MyBaseFragment;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.neighbor.NeighborService;

import org.json.JSONObject;

class NeighborMessageHandler extends Handler {

    final MenuNeighborActivity activity;

    NeighborMessageHandler(MenuNeighborActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.fragments!=null && this.activity.fragments.size()>0) {
            for (MyBaseFragment fragment : this.activity.fragments) {
                fragment.handleMessage(msg);
            }
        }
        // A message that is not a JSONObject carrying a BaseEvent ends up in the catch; by then
        // the fragments have already seen it.
        try {
            JSONObject jsonObject = (JSONObject) msg.obj;
            BaseEvent event = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");
            if (event instanceof NeighborService.NetRefreshEvent){
                this.activity.setSyncProgressVisible(((NeighborService.NetRefreshEvent)event).mIsShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

}
