/*
 * Receives messages whose obj is a JSONObject holding a BaseEvent under the key
 * "BaseEvent.OBJECT", and routes each result by its event type. Upload-task results go back to the
 * task manager through resolvePetCatTaskRespond. Match-feed notification results show a success or
 * failure toast on the manager's activity. Any other event type, and any message without a
 * JSONObject, is dropped silently.
 */
package com.obvilor.minius.petcat.petcattask;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.petcat.PetCatService;

import org.json.JSONException;
import org.json.JSONObject;

// 此类用于监听宠物猫单个任务的返回事件
class PetCatTaskHandler extends Handler {
    final PetCatTaskManager taskManager;

    PetCatTaskHandler(PetCatTaskManager taskManager){
        this.taskManager = taskManager;
    }

    @Override
    public void handleMessage(Message msg){
        try {
            if(msg.obj instanceof JSONObject){
                JSONObject result = (JSONObject) msg.obj;
                try {
                    // get throws JSONException when the key is absent; the inner catch prints it
                    // and ignores the message.
                    Object object = result.get("BaseEvent.OBJECT");
                    // A stored value that is not a BaseEvent throws ClassCastException here, which
                    // only the outer catch handles, so LogConfig.Assert(false) is triggered.
                    BaseEvent event = (BaseEvent)object;
                    if(event instanceof PetCatService.PetUploadTask){
                        //处理返回的事件
                        PetCatService.PetUploadTask curTask = ((PetCatService.PetUploadTask) event);
                        taskManager.resolvePetCatTaskRespond(curTask);
                    }
                    else if(event instanceof PetCatService.PetNotifyMatchFeedCat){
                        //处理返回的事件
                        PetCatService.PetNotifyMatchFeedCat notifyTask = ((PetCatService.PetNotifyMatchFeedCat) event);
                        // Only SUCCESS gives the positive toast; every other status gives the
                        // failure toast.
                        if(Transaction.Status.SUCCESS == notifyTask.mStatus ){
                            CustomToast.getInstance(taskManager.activity).show("提醒TA了喔", CustomToast.ToastType.SUCCESS);
                        } else {
                            CustomToast.getInstance(taskManager.activity).show("提醒消息没有发出去喔", CustomToast.ToastType.FAIL);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
