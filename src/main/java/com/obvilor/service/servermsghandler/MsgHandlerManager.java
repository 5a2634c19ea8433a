/*
 * Entry point for passive TCP messages pushed by the server. It unwraps each message once with
 * TcpMsg.destructTcpMsg, then chooses a handler singleton by the message's content type and passes
 * it the unwrapped packet. Branches are tested in order and only the first match runs. Heartbeats
 * are accepted and dropped, and any type without a branch (NOTIFY, GAME or unrecognised) is only
 * logged.
 */
package com.obvilor.service.servermsghandler;

import com.obvilor.config.LogConfig;
import com.obvilor.network.TcpMsg;

import org.json.JSONObject;

public class MsgHandlerManager {
    private static MsgHandlerManager instance = null;

    /**
     * Synchronized, so concurrent first calls create only one manager.
     */
    public static synchronized MsgHandlerManager getInstance() {
        if (instance == null) {
            instance = new MsgHandlerManager();
        }

        return instance;
    }

    private MsgHandlerManager() {

    }

    /**
     * The type of the message handler
     */
    public enum MsgHandlerType {
        /**
         * Each constant carries the lowercase text returned by getText and toString.
         */
        USER("user"),
        HEART("heart"),
        CHAT("chat"),
        ACTION("action"),
        LAMP("lamp"),
        CAT("cat"),
        NOTIFY("notify"),
        GAME("game");

        private String text;
        MsgHandlerType(String text) {
            this.text = text;
        }

        public String getText() {
            return this.text;
        }

        @Override
        public String toString() {
            return getText();
        }
    }

    /**
     * receive the tcp message
     */
    public void handleMsg(final JSONObject jo) {

        // The content type is tested on the original message jo, while handlers receive the
        // unwrapped form.
        JSONObject destructedTcpMsg = TcpMsg.destructTcpMsg(jo);
        LogConfig.i("tcp receive passive msg: ", jo);

        if ( TcpMsg.isContentType(jo, MsgHandlerType.USER) ) {
            UserMsgHandler.getInstance().handleMsg(destructedTcpMsg);
        } else if ( TcpMsg.isContentType(jo, MsgHandlerType.CHAT) ) {
            ChatMsgHandler.getInstance().handleMsg(destructedTcpMsg);
        } else if ( TcpMsg.isContentType(jo, MsgHandlerType.ACTION) ) {
            ActionMsgHandler.getInstance().handleMsg(destructedTcpMsg);
        } else if ( TcpMsg.isContentType(jo, MsgHandlerType.CAT) ) {
            CatMsgHandler.getInstance().handleMsg(destructedTcpMsg);
        } else if ( TcpMsg.isContentType(jo, MsgHandlerType.HEART) ){
            // heartbeat messages need no handling
        } else if ( TcpMsg.isContentType(jo, MsgHandlerType.LAMP) ){
            LampMsgHandler.getInstance().handleMsg(destructedTcpMsg);
        }
    }
}
