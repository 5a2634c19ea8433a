/*
 * Broadcast receiver that reads an integer action from the intent extras: 10001 carries a message
 * ID and payload bytes that are deduplicated and dispatched, and 10002 carries a client ID that is
 * saved.
 */
package com.obvilor.minius.getuipush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvilor.common.GlobalApp;

/**
 * 个推消息接收Reciver
 */
public class GeTuiMsgReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context pContext, Intent pIntent) {
        // getExtras can return null; such a broadcast carries no action.
        Bundle bundle = pIntent.getExtras();
        if (bundle == null) {
            return;
        }
        // Any other action value falls to the default branch and is ignored, as does a bundle
        // without an action key, because getInt then returns 0.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                String messageId = bundle.getString("messageid");
                // 去重过程
                if (!PushUtils.isDuplicateMessage(messageId)) {
                    PushMessageHelper.dispatchPushPayload(pContext, bundle.getByteArray("payload"));
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
            	// Same context choice as GeTuiMsgIntentService: the application object when it is
            	// set, otherwise the receiver's context.
            	if(GlobalApp.gGlobalApp != null){
                	PushUtils.saveBaiduToken(GlobalApp.gGlobalApp, cid);
            	}else{
                	PushUtils.saveBaiduToken(pContext, cid);
            	}
                break;

            default:
                break;
        }
	}
}
