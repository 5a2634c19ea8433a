/*
 * Singleton handler for action-type server pushes: it wraps the whole received packet in an
 * ActionService.ReceiveMsgPacket and hands it to the ServiceDispatcher. It does not look at the
 * operation code beyond requiring that it is present.
 */
package com.obvilor.service.servermsghandler;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.action.ActionService;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionMsgHandler implements MsgHandler{
    private static ActionMsgHandler instance = null;

    private ActionMsgHandler(){

    }

    /**
     * Lazily creates the single instance on first call; there is no locking here.
     */
    public static ActionMsgHandler getInstance(){
        if (instance == null){
            instance = new ActionMsgHandler();
        }

        return instance;
    }

    /**
     * receive the couple message
     * @param mMsgPacket the received couple message packet
     */
    @Override
    public void handleMsg(final JSONObject mMsgPacket) {
        try {
            // getString throws JSONException when "operCode" is absent, so a missing code ends up
            // in the catch block rather than the assertion.
            LogConfig.Assert(mMsgPacket.getString(MsgHandler.OPERATION_CODE) != null);
            LogConfig.i("Action receive couple Msg: ", mMsgPacket);
            ActionService.ReceiveMsgPacket receiveMsgPacket = new ActionService.ReceiveMsgPacket();
            // The event carries the complete packet, so the action service reads every field
            // itself.
            receiveMsgPacket.mMsgPacket = mMsgPacket;
            ServiceDispatcher.getInstance().serverPushEvent(receiveMsgPacket.toJSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
