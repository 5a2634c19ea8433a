/*
 * Handles the TCP reply to a request for the stored action list. handleMsg parses the reply's
 * "body" string and reads the array under ActionMessage.listKey. A non-empty array is passed, with
 * the original transaction, to service.handleLastActionsResponse.
 */
package com.obvilor.service.action;

import com.obvilor.config.LogConfig;
import com.obvilor.network.TcpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActionListCallback implements TcpCallback {
    final ActionService service;
    final JSONObject transaction;

    ActionListCallback(ActionService service, JSONObject transaction){

        this.service = service;
        this.transaction = transaction;
    }

    @Override
    public void handleMsg(JSONObject rootJson) {
        JSONObject body;
        JSONArray actionList;
        try {
            // The body arrives as a JSON string rather than a nested object, so it is parsed a
            // second time here.
            body = new JSONObject(rootJson.getString("body"));
            LogConfig.i("测试动作缓存 ", body);

            actionList = body.getJSONArray(ActionProtocol.ActionMessage.listKey);
            // For an empty list nothing is forwarded, and this callback does not answer the
            // transaction.
            if(actionList == null || actionList.length() == 0) {

            } else {
                service.handleLastActionsResponse(actionList, transaction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    @Override
    public void cancel() {

    }
}
