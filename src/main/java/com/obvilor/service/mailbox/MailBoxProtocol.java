/*
 * Holds the wire key names and the mutable MailBoxExchange, which carries one mailbox request and
 * its raw response from step to step of the chain.
 */
package com.obvilor.service.mailbox;

import org.json.JSONArray;

public class MailBoxProtocol {
    static class MailBoxExchange {
        static final String CODE_GET_MAILBOX_LIST = "getMailboxList";
        static final String KEY_LAST_MODIFY_TIME = "lastModifyTime";

        static final String CODE_RETURN_MAILBOX_LIST = "returnMailboxList";
        static final String KEY_LIST = "list";
        static final String KEY_DATE = "date";
        static final String KEY_TITLE = "title";
        static final String KEY_URL = "url";
        static final String KEY_RESULT_LAST_MODIFY_TIME = "lastModifyTime";

        //请求
        public int mRequest_last_time;

        //响应
        public String mRespond_last_time;
        /**
         * Raw item array from the server, null until a fetch succeeds; ParseMailItemsFunc treats
         * null as no items.
         */
        public JSONArray mRespond_json_arr;
    }
}
