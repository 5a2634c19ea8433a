/*
 * Fetches an award for a queued event and reports the outcome to the presenter layer. The run
 * method takes the GetAward request stored in the event and copies its request type into a
 * protocol data object. It then calls AchievementProtocolImpl.requestGetAward and blocks until
 * that call returns. It copies the result back, sets SUCCESS or FAIL, and hands the same event to
 * PresenterDispatcher.
 */
package com.obvilor.service.achievement;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

 class GetAwardTask implements Runnable{

    final AchievementService service;
    final JSONObject event;

    GetAwardTask(AchievementService service, JSONObject event){

        this.service = service;
        this.event = event;
    }

    @Override
    public void run() {


        try {

            // get throws JSONException when the key is absent. In that case the catch below runs
            // and no response is dispatched for this event.
            AchievementService.GetAward awardA = (AchievementService.GetAward) this.event.get("BaseEvent.OBJECT");
            AchievementProtocol.GetAwardData awardB = new AchievementProtocol.GetAwardData();
            awardB.mReq_type = awardA.mRequest_type;

            if(AchievementProtocolImpl.requestGetAward(awardB)){
                awardA.mResult = awardB.mResult;
                awardA.mStatus = Transaction.Status.SUCCESS;
            }else{
                awardA.mStatus = Transaction.Status.FAIL;
            }

            PresenterDispatcher.getInstance().respondTransaction(this.event);

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }
}
