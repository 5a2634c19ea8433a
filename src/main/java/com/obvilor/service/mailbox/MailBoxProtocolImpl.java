/*
 * Posts the mailbox list request over HTTP and copies the server's new last-modify time and its
 * item array into the exchange.
 */
package com.obvilor.service.mailbox;

import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MailBoxProtocolImpl {
    private static final String URL = HttpManager.HTTP_SERVER + "mailboxHandler";

    /**
     * Returns true only when the server result is "success" and both the lastModifyTime and list
     * keys can be read; a JSONException is printed and gives false.
     */
    static boolean requestMailboxList(MailBoxProtocol.MailBoxExchange exchange){
        boolean result = false;
        try {
            JSONObject jsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
            jsonObj.put ("code", MailBoxProtocol.MailBoxExchange.CODE_GET_MAILBOX_LIST);
            jsonObj.put ("lastModifyTime", exchange.mRequest_last_time);
            HttpResult httpResult = new HttpConnection().execPost(URL, jsonObj);
            // Any other result string leaves the exchange unchanged and returns false.
            if (httpResult.result.equals("success")) {
                JSONObject respondJson = httpResult.jsonObject;
//                Update timestamp
                exchange.mRespond_last_time = respondJson.getString(MailBoxProtocol.MailBoxExchange.KEY_RESULT_LAST_MODIFY_TIME);
                // If list is missing, the exception comes after mRespond_last_time was already
                // written, and false is still returned.
                exchange.mRespond_json_arr = respondJson.getJSONArray(MailBoxProtocol.MailBoxExchange.KEY_LIST);
                result = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
