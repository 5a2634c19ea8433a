/*
 * Receives callbacks from the GeTui SDK's intent service: the client ID is saved through
 * PushUtils.saveBaiduToken and each message payload goes to PushMessageHelper.dispatchPushPayload;
 * the other callbacks do nothing.
 */
package com.obvilor.minius.getuipush;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.obvilor.common.GlobalApp;

/**
 * 个推消息接收IntentService
 */
public class GeTuiMsgIntentService extends GTIntentService{

    @Override
    public void onReceiveServicePid(Context pContext, int pid) {
    }

    @Override
    public void onReceiveClientId(Context pContext, String clientId) {
    	// The application object is used as context when it is set; otherwise the service context
    	// is used.
    	if(GlobalApp.gGlobalApp != null){
        	PushUtils.saveBaiduToken(GlobalApp.gGlobalApp, clientId);
    	}else{
        	PushUtils.saveBaiduToken(pContext, clientId);
    	}
    }

    @Override
    public void onReceiveMessageData(Context pContext, GTTransmitMessage pMsg) {
        String messageId = pMsg.getMessageId();
        // Shares the message-ID list with GeTuiMsgReceiver, so a message ID seen on either path is
        // dispatched once.
        if (!PushUtils.isDuplicateMessage(messageId)) {
            PushMessageHelper.dispatchPushPayload(pContext, pMsg.getPayload());
        }
    }

    @Override
    public void onReceiveOnlineState(Context pContext, boolean pIsOnline) {
    }

    @Override
    public void onReceiveCommandResult(Context pContext, GTCmdMessage pCmd) {
    }
}
