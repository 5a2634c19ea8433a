/*
 * Runnable that sends a saved loadModule request to Cocos through Android2CocosMsgManager,
 * building its JSON only when the task runs.
 */
package com.obvilor.minius.cocos2dx.communication;

import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.CommunicationProtocol.LoadModuleRequest;

final class SendMsgTask implements Runnable {
    final LoadModuleRequest request;

    SendMsgTask(LoadModuleRequest req){
        request = req;
    }

    @Override
    public void run() {
        // The JSON is built at run time, so changes made to the request after this task was
        // created are included.
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject(), true);
    }
}
