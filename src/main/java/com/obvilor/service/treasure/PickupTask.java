/*
 * Runs one treasure pickup request: it takes the TreasurePickup stored under "BaseEvent.OBJECT" in
 * the event, sends its type through TreasureProtocolImpl.pickupTreasure, copies the reply into the
 * transaction and hands the event back to PresenterDispatcher. TreasureService creates it and
 * queues it with HttpManager.
 */
package com.obvilor.service.treasure;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class PickupTask implements Runnable {

    final TreasureService service;
    final JSONObject object;

    PickupTask(TreasureService service, JSONObject eventObj) {
        this.service = service;
        this.object = eventObj;
    }

    @Override
    public void run() {

        try {
            TreasureService.TreasurePickup transaction = (TreasureService.TreasurePickup) object.get("BaseEvent.OBJECT");

            TreasureProtocol.PickupProtocol protocol = new TreasureProtocol.PickupProtocol();
            protocol.mReq_type = transaction.mRequest_type;

            // Only a parsed reply marks SUCCESS; if the request fails, the transaction keeps its
            // earlier status but is still answered below.
            if (TreasureProtocolImpl.pickupTreasure(protocol)) {
                transaction.mResult = protocol.mResult;
                transaction.mRes_gainCandy = protocol.mRes_gainCandy;
                transaction.mRes_candy = protocol.mRes_candy;
                transaction.mRes_gainDiamond = protocol.mRes_gainDiamond;
                transaction.mRes_diamond = protocol.mRes_diamond;
                transaction.mStatus = Transaction.Status.SUCCESS;
            }

            PresenterDispatcher.getInstance().respondTransaction(object);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
