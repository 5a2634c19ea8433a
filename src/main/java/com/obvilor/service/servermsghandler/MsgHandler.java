/*
 * Contract shared by the server-push handlers: each one receives the unwrapped packet and branches
 * on its "operCode" field.
 */
package com.obvilor.service.servermsghandler;

import org.json.JSONObject;

interface MsgHandler {
    static final String OPERATION_CODE = "operCode";

    void handleMsg(final JSONObject mReceivedPacket);
}
