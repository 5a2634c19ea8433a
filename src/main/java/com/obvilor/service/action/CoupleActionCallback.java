/*
 * TCP callback for a sent double action. handleMsg marks the transaction SUCCESS and answers the
 * presenter at once, without reading the reply body. It then may write a local chat message
 * describing the action. cancel marks the transaction FAIL and answers instead.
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

class CoupleActionCallback implements TcpCallback{

    final ActionService service;
    final ActionService.SendCoupleAction coupleAction;
    final JSONObject transaction;
    final ActionProtocol.ActionRequest request;

    CoupleActionCallback(ActionService service, ActionService.SendCoupleAction coupleAction, JSONObject transaction, ActionProtocol.ActionRequest request){

        this.service = service;
        this.coupleAction = coupleAction;
        this.transaction = transaction;
        this.request = request;
    }

    @Override
    public void handleMsg(JSONObject rootJson) {

        // Any reply counts as success; rootJson is not inspected.
        coupleAction.mStatus = Transaction.Status.SUCCESS;
        PresenterDispatcher.getInstance().respondTransaction(transaction);
        LogConfig.i("发送双人动作成功 " + request.mRequest_code + " " + request.mActionCode);

        //  本地生成消息
        //  Accept类型的动作和ForceExec类型的动作都会写入一条消息
        if(ActionTextHelper.canDoubleActionForceExec(request.mActionCode) || ActionProtocol.DoubleActionType.ACCEPT_DOUBLE_ACTION.getText().equals(request.mRequest_code)) {
            String msg = service.getCoupleActionText(request.mRequest_code, request.mActionCode);
            if(!TextUtils.equals(msg, "")) {
                // The chat entry takes the request's date and the current person id, so it sorts
                // with the moment the action was sent.
                ChatService.writeActionMsgToDB(msg, request.mDate, GlobalContext.getPersonId());
            }
        }
    }

    @Override
    public void cancel() {
        coupleAction.mStatus = Transaction.Status.FAIL;
        PresenterDispatcher.getInstance().respondTransaction(transaction);
        LogConfig.i("发送双人动作失败 " + request.mRequest_code + " " + request.mActionCode);
    }
}
