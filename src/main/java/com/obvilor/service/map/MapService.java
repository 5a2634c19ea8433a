/*
 * Handles map transactions: UploadMapPosition and UploadMapDistance events are each queued on
 * HttpManager as a Runnable that later calls the matching handler. Each handler copies the
 * transaction's request fields into a protocol exchange, uploads it, copies the answer back, and
 * sends the original event back through PresenterDispatcher. Status tells whether the upload got
 * an answer from the server, and mResult tells whether the server accepted it.
 */
package com.obvilor.service.map;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class MapService implements PiggyService{
    private static final String TAG = MapService.class.getCanonicalName();

    @Override
    public int processUsrTransaction(JSONObject baseEvt) {
        // Always 1, whether or not a task was queued.
        int retValue = 1;
        try {
            String typeID = baseEvt.getString("BaseEvent.ID");
            LogConfig.Assert(typeID != null);

            if (typeID.equals(UploadMapPosition.class.getCanonicalName())) {
                Runnable uploadPosTask = new PositionTask(this, baseEvt);
                HttpManager.getInstance().putTransaction(uploadPosTask);
            } else if (typeID.equals(UploadMapDistance.class.getCanonicalName())) {
                Runnable uploadDistTask = new DistanceTask(this, baseEvt);
                HttpManager.getInstance().putTransaction(uploadDistTask);
            } else {
                // Unknown event types queue nothing.
                LogConfig.Assert(false);
            }
        } catch (JSONException e) {
            // A JSONException, for example a missing BaseEvent.ID, is caught before the general
            // Exception branch; both print and pass false to LogConfig.Assert.
            LogConfig.Assert(false);
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
        return retValue;
    }

    @Override
    public int processServicePushEvent(JSONObject baseEvt) {
        return 0;
    }

    final void handleUploadPosition(JSONObject baseEvt) {
        try {
            // The cast returns the object stored in the event, so writes to it appear in the event
            // sent back.
            UploadMapPosition transaction = (UploadMapPosition) baseEvt.get("BaseEvent.OBJECT");
            // Set to failure first, so a JSONException part way through leaves FAIL and mResult
            // false.
            transaction.mStatus = Transaction.Status.FAIL;
            transaction.mResult = false;
            MapProtocol.PositionExchange exchange = new MapProtocol.PositionExchange();
            exchange.mLatitude = transaction.mLatitude;
            exchange.mLongitude = transaction.mLongitude;
            exchange.mUploadTime = transaction.mTime;

            boolean isOK = MapProtocolImpl.uploadPosition(exchange);
            // An HTTP success gives SUCCESS even when the server refused; then mResult stays false
            // and the result fields stay as they were.
            if (isOK){
                transaction.mStatus = Transaction.Status.SUCCESS;
                if (exchange.mResult){
                    transaction.mResult_time = exchange.mResult_time;
                    transaction.mResult_latitude = exchange.mResult_latitude;
                    transaction.mResult_longitude = exchange.mResult_longitude;
                    transaction.mResult = true;
                }
            }else{
                transaction.mStatus = Transaction.Status.FAIL;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try, so the presenter gets a reply even when a JSONException was caught.
        PresenterDispatcher.getInstance().respondTransaction(baseEvt);
    }

    final void handleUploadDistance(JSONObject baseEvt) {
        try {
            UploadMapDistance transaction = (UploadMapDistance) baseEvt.get("BaseEvent.OBJECT");
            transaction.mStatus = Transaction.Status.FAIL;
            transaction.mResult = false;
            MapProtocol.DistanceExchange exchange = new MapProtocol.DistanceExchange();
            exchange.mUploadTime = transaction.mRequest_time;
            exchange.mUploadDistance = transaction.mRequest_distance;

            // Example: if the response lacks distance, uploadDistance throws, isOK is never
            // assigned, and the transaction keeps FAIL with mResult false.
            boolean isOK = MapProtocolImpl.uploadDistance(exchange);
            if (isOK){
                transaction.mStatus = Transaction.Status.SUCCESS;
                if (exchange.mResult){
                    transaction.mResult_time = exchange.mResult_time;
                    transaction.mResult_distance = exchange.mResult_distance;
                    transaction.mResult = true;
                }
            }else{
                transaction.mStatus = Transaction.Status.FAIL;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As with positions, the reply is sent whether or not the upload or its parsing failed.
        PresenterDispatcher.getInstance().respondTransaction(baseEvt);
    }

    /**
     * Position request and server answer: mTime, mLongitude and mLatitude go out, and the mResult_
     * fields are filled only when the server accepts the upload.
     */
    public static class UploadMapPosition extends MapTransaction{
        //请求
        public String mTime;
        public String mLongitude;
        public String mLatitude;

        //响应
        public boolean mResult;
        public String mResult_time;
        public String mResult_longitude;
        public String mResult_latitude;
    }

    /**
     * Distance request and server answer: mRequest_time and mRequest_distance go out as strings.
     */
    public static class UploadMapDistance extends MapTransaction{
        //请求
        public String mRequest_time;
        public String mRequest_distance;

        //响应
        public boolean mResult;
        public String mResult_time;
        public String mResult_distance;
    }

    /**
     * Serializes both map transaction types with this service's TAG through buildJSONObject.
     */
    private static class MapTransaction extends Transaction {
        @Override
        public JSONObject toJSONObject(String type){
            return buildJSONObject(TAG, type, this);
        }
    }
}
