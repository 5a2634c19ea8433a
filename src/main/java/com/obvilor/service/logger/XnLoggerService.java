/*
 * Implements the service interface with handlers that accept transaction and push messages, do
 * nothing with them and return 0. Its nested events serialize through PiggyEvent.buildJSONObject
 * tagged with this service's canonical name.
 */
package com.obvilor.service.logger;

import com.obvilor.service.PiggyEvent;
import com.obvilor.service.PiggyService;

import org.json.JSONObject;

public class XnLoggerService implements PiggyService {

    private static final String TAG = XnLoggerService.class.getCanonicalName();

    @Override
    public int processUsrTransaction(JSONObject msgObject) {
        return 0;
    }

    @Override
    public int processServicePushEvent(JSONObject msgObject) {
        return 0;
    }

    private static class LoggerEvent extends PiggyEvent {
        @Override
        public JSONObject toJSONObject() {
            return buildJSONObject(TAG, this);
        }
    }

    /**
     * Error-log event carrying a tag string and a throwable.
     */
    public static class XnDownResErrorLog extends LoggerEvent {
        public String mTag;
        public Throwable mThrowable;
    }
}
