/*
 * Builds outgoing action messages. Each builder fills a JSON body with an "operCode" and any
 * fields. It then wraps the body with TcpMsg.constructTcpMsg under the ACTION handler type and the
 * given message id, so the reply can be matched to that id.
 */
package com.obvilor.service.action;

import com.obvilor.network.TcpMsg;
import com.obvilor.service.servermsghandler.MsgHandlerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionProtocolImpl {
    public ActionProtocolImpl() {
        //  do nothing!
    }

    //  动作辅助类将发送数据包装成json格式
    static JSONObject buildGetAllActionMessage(ActionProtocol.ActionMessage actMsg, int msgId) {
        // The body holds only "operCode" set to getAllActionOp. Nothing is read from the
        // ActionMessage argument.
        JSONObject root = new JSONObject();
        JSONObject tcpMsg = null;

        try {
            root.put("operCode", ActionProtocol.ActionMessage.getAllActionOp);

            tcpMsg = TcpMsg.constructTcpMsg(root, MsgHandlerManager.MsgHandlerType.ACTION, msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The method returns null when a JSONException is thrown, so callers must be ready for a
        // null message.
        return tcpMsg;
    }

    //  动作辅助类将发送数据包装成json格式
    static JSONObject buildActionMessage(ActionProtocol.ActionRequest actionInfo, int msgId) {
        JSONObject root = new JSONObject();
        JSONObject tcpMsg = null;

        try {
            // With org.json, putting a null value removes the key, so any unset field in
            // actionInfo is left out of the body.
            root.put("operCode", actionInfo.mRequest_code);
            root.put(ActionProtocol.ActionRequest.actionCodeKey, actionInfo.mActionCode);
            root.put(ActionProtocol.ActionRequest.dateKey, actionInfo.mDate);
            root.put(ActionProtocol.ActionRequest.furnitureTagKey, actionInfo.mFurnitureTag);
            root.put(ActionProtocol.ActionRequest.furniturePointKey, actionInfo.mFurniturePoint);
            tcpMsg = TcpMsg.constructTcpMsg(root, MsgHandlerManager.MsgHandlerType.ACTION, msgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tcpMsg;
    }
}
