/*
 * Routes service results to GiftActivity on the thread of the Looper this Handler was created on.
 * Each message is expected to carry a JSONObject whose "BaseEvent.OBJECT" entry holds a BaseEvent;
 * a GiftGetGiftList goes to initGiftList, a GetGift to updateGiftRspList, and a
 * GiftNetRefreshEvent shows or dismisses the sync progress over activity.titleView. Other payloads
 * and event types are ignored.
 */
package com.obvilor.minius.gift;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.layoututils.SyncProgress;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.gift.GiftService;

import org.json.JSONObject;

class GiftMessageHandler extends Handler{
    final GiftActivity activity;

    GiftMessageHandler(GiftActivity activity){
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        try {
            if (msg.obj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                BaseEvent event = (BaseEvent) jsonObject.get("BaseEvent.OBJECT");

                if(event instanceof GiftService.GiftGetGiftList){
                    activity.initGiftList((GiftService.GiftGetGiftList)event);
                }
                else if(event instanceof GiftService.GetGift){
                    activity.updateGiftRspList((GiftService.GetGift) event);
                }
                else if(event instanceof GiftService.GiftNetRefreshEvent){
                    if(((GiftService.GiftNetRefreshEvent)event).mIsShow){
                        SyncProgress.showSyncProgress(activity, activity.titleView);
                    }
                    else{
                        SyncProgress.dismissSyncProgress();
                    }
                }
            }
        }
        catch (Exception e) {
            // A missing key or wrong type is printed, reported through LogConfig.Assert(false),
            // and the message is dropped.
            e.printStackTrace();

            LogConfig.Assert(false);
        }
    }
}
