/*
 * Sends position and distance uploads to the same positionHandler endpoint and copies the response
 * into the given exchange. Each method's return value tells whether the HTTP exchange succeeded,
 * apart from the server's own answer, and any JSONException passes up to MapService.
 */
package com.obvilor.service.map;

import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MapProtocolImpl {
    private static final String URL  = HttpManager.HTTP_SERVER + "positionHandler";


    /**
     * Returns true whenever the HTTP result is "success", even when the server's code reports a
     * refusal; callers read data.mResult for that outcome.
     */
    static boolean uploadPosition(MapProtocol.PositionExchange data) throws JSONException {
        boolean result = false;
        JSONObject subContent = HttpManager.getInstance().getDefaultHttpJSONObject();
        subContent.put("code", MapProtocol.PositionExchange.CODE_UPLOAD_MAP_POSITION);
        subContent.put("time", data.mUploadTime);
        subContent.put("longitude", data.mLongitude);
        subContent.put("latitude", data.mLatitude);

        HttpResult httpResult = new HttpConnection().exec(URL, subContent);
        // A null result or any other result string returns false and leaves the exchange
        // unchanged.
        if ((httpResult != null) && (httpResult.result.equals("success"))) {
            JSONObject respondJson = httpResult.jsonObject;
            String code = respondJson.getString("code");
            // Example: the code "returnMapPositionFailed" gives mResult false, skips the result
            // fields, and still returns true.
            data.mResult = code.equals(MapProtocol.PositionExchange.CODE_RETURN_POSITION_SUCCEED);

            if (data.mResult){
                // A missing key here throws JSONException after mResult was set to true, so the
                // method never returns.
                String time = respondJson.getString(MapProtocol.PositionExchange.KEY_RESULT_TIME);
                String latitude = respondJson.getString(MapProtocol.PositionExchange.KEY_RESULT_LATITUDE);
                String longitude = respondJson.getString(MapProtocol.PositionExchange.KEY_RESULT_LONGITUDE);
                data.mResult_time = time;
                data.mResult_latitude = latitude;
                data.mResult_longitude = longitude;
            }
            result = true;
        }

        return result;
    }


    /**
     * Unlike uploadPosition, this judges success by the HTTP result alone.
     */
    static boolean uploadDistance(MapProtocol.DistanceExchange exchange) throws JSONException {
        boolean result = false;
        JSONObject subContent = HttpManager.getInstance().getDefaultHttpJSONObject();
        subContent.put("code", MapProtocol.DistanceExchange.CODE_UPLOAD_DISTANCE);
        subContent.put("time", exchange.mUploadTime);
        subContent.put("distance", exchange.mUploadDistance);

        HttpResult httpResult = new HttpConnection().exec(URL, subContent);
        if ((httpResult != null) && (httpResult.result.equals("success"))) {
            exchange.mResult = true;
            // A missing time or distance key throws JSONException with mResult already true, and
            // no value is returned.
            exchange.mResult_time = httpResult.jsonObject.getString(MapProtocol.DistanceExchange.KEY_RESULT_TIME);
            exchange.mResult_distance = httpResult.jsonObject.getString(MapProtocol.DistanceExchange.KEY_RESULT_DISTANCE);
            result = true;
        }
        return result;
    }
}
