/*
 * TCP callback for a sent single action. handleMsg reads the body's "operCode" and treats only
 * "sendActionSucc" as accepted. On acceptance it saves the last action and furniture data to
 * ActionPreference and writes a chat message. Then it answers the presenter through
 * PresenterDispatcher. cancel marks the transaction FAIL and answers without touching stored
 * state.
 */
package com.obvilor.service.action;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.TcpCallback;
import com.obvilor.service.Transaction;
import com.obvilor.service.chat.ChatService;
import com.obvilor.storage.GlobalContext;

import org.json.JSONObject;

class SingleActionCallback implements TcpCallback {

    final ActionService service;
    final ActionService.SendSingleAction singleAction;
    final ActionProtocol.ActionRequest request;
    final JSONObject transaction;

    SingleActionCallback(ActionService service, ActionService.SendSingleAction singleAction, ActionProtocol.ActionRequest request, JSONObject transaction){

        this.service = service;
        this.singleAction = singleAction;
        this.request = request;
        this.transaction = transaction;
    }

    @Override
    public void handleMsg(JSONObject rootJson) {

        try{
            JSONObject body = rootJson.getJSONObject("body");
            // getString throws when "operCode" is missing. The catch then swallows it, and the
            // transaction is never answered.
            String operation = body.getString("operCode");
            // Any other operCode means the server replied but declined. The status still becomes
            // SUCCESS, with mRes_isSucc false.
            boolean isSucc = TextUtils.equals(operation, "sendActionSucc");
            singleAction.mRes_isSucc = isSucc;
            // SUCCESS here means a reply arrived. Whether the action was accepted is in
            // mRes_isSucc.
            singleAction.mStatus = Transaction.Status.SUCCESS;

            if(isSucc) {
                //  更新单人动作上下文记忆
                ActionPreference.getInstance().setString(ActionPreference.MY_LAST_SINGLE_ACTION, singleAction.mSingleActionType.name());
                ActionPreference.getInstance().setString(ActionPreference.MY_FURNITURE_TAG, singleAction.mFurnitureTag);
                ActionPreference.getInstance().setString(ActionPreference.MY_FURNITURE_POINT, singleAction.mFurniturePoint);

                //  向数据库添加本地消息
                String msg = service.getSingleActionText(request.mRequest_code, request.mActionCode);
                // Empty text means no chat entry is written for this action.
                if(!msg.equals("")) {
                    ChatService.writeActionMsgToDB(msg, request.mDate, GlobalContext.getPersonId());
                }
            }

            // The response is sent after the preference and database writes, so the presenter sees
            // the updated state.
            PresenterDispatcher.getInstance().respondTransaction(transaction);
            if(isSucc) {
                LogConfig.i("发送单人动作成功 " + request.mRequest_code + " " + request.mActionCode);
            } else {
                LogConfig.i("发送单人动作失败 " + request.mRequest_code + " " + request.mActionCode);
            }
        } catch (Exception e) {
            // Any exception here skips respondTransaction, so the waiting presenter gets no
            // answer.
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        // Reached when the send does not complete. Stored preferences and chat history stay
        // unchanged.
        singleAction.mStatus = Transaction.Status.FAIL;
        PresenterDispatcher.getInstance().respondTransaction(transaction);
        LogConfig.i("发送单人动作失败 " + request.mRequest_code + " " + request.mActionCode);
    }
}
