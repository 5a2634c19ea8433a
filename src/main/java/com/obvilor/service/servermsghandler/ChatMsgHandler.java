/*
 * Handles chat-type server pushes. "newMsgNotify" raises a ChatService.NewMsgNotify event with no
 * payload, and "returnMsgsRead" raises a ChatService.ReceiveMsgRead event carrying the full
 * packet; both go to the ServiceDispatcher. Any other code is only logged.
 */
package com.obvilor.service.servermsghandler;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.service.chat.ChatService;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMsgHandler implements MsgHandler{
    private static final String NEW_MSG_NOTIFY = "newMsgNotify";
    private static final String RETURN_MSGS_READ = "returnMsgsRead";

    private static ChatMsgHandler instance = null;

    private ChatMsgHandler(){

    }

    public static ChatMsgHandler getInstance(){
        if (instance == null){
            instance = new ChatMsgHandler();
        }

        return instance;
    }

    @Override
    public void handleMsg(final JSONObject mMsgPacket) {
        // operCode stays null when the packet has no "operCode" key, because the JSONException is
        // only printed.
        String operCode = null;
        try {
            operCode = mMsgPacket.getString(MsgHandler.OPERATION_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if( operCode.equals(NEW_MSG_NOTIFY) ){
            LogConfig.i("ChatMsgHandler Msg: ", mMsgPacket);
            // The new-message event carries no packet, so consumers must fetch the messages
            // themselves.
            ChatService.NewMsgNotify newMsgNotify = new ChatService.NewMsgNotify();
            ServiceDispatcher.getInstance().serverPushEvent(newMsgNotify.toJSONObject());
        } else if( operCode.equals(RETURN_MSGS_READ) ){
            LogConfig.i("ChatMsgHandler Msg: ", mMsgPacket);
            ChatService.ReceiveMsgRead receiveMsgRead = new ChatService.ReceiveMsgRead();
            // The read receipt keeps the whole packet, so the chat service can see which messages
            // were read.
            receiveMsgRead.mMsgPacket = mMsgPacket;
            ServiceDispatcher.getInstance().serverPushEvent(receiveMsgRead.toJSONObject());
        } else{
            LogConfig.i("ChatMsgHandler Unknown: ", mMsgPacket);
        }

        LogConfig.Assert(operCode != null);
    }
}
