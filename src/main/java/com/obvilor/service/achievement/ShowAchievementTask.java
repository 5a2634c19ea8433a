/*
 * Fetches achievement data for a queued event and answers the presenter layer. The run method
 * reads the ShowAchievement request from the event, copies its request type into a
 * ShowAchievementData, and calls AchievementProtocolImpl.requestShowAchievement. It copies the
 * result back on success, sets SUCCESS or FAIL, and passes the same event to PresenterDispatcher.
 */
package com.obvilor.service.achievement;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

 class ShowAchievementTask implements Runnable{

    final AchievementService service;
    final JSONObject event;

    ShowAchievementTask(AchievementService service, JSONObject event){

        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {

        try {

            // The local named service is the ShowAchievement payload. It shadows the field of the
            // same name.
            AchievementService.ShowAchievement service = (AchievementService.ShowAchievement) this.event.get("BaseEvent.OBJECT");
            AchievementProtocol.ShowAchievementData show = new AchievementProtocol.ShowAchievementData();

            show.mReq_type = service.mRequest_type;

            if(AchievementProtocolImpl.requestShowAchievement(show)){

                service.mResult = show.mResult;
                service.mStatus = Transaction.Status.SUCCESS;

            }else{
                service.mStatus = Transaction.Status.FAIL;
            }

            // The response goes out for both SUCCESS and FAIL. It is skipped only when the
            // JSONException path is taken.
            PresenterDispatcher.getInstance().respondTransaction(this.event);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
