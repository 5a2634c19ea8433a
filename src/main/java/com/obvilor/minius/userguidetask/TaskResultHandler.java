/*
 * Receives dispatcher responses on the main looper and passes upload-task results to the manager
 * through the registering runnable. The message object must be a JSONObject that holds the event
 * under the "BaseEvent.OBJECT" key. Other event types are ignored, and a cast or lookup failure is
 * printed and asserted instead of thrown.
 */
package com.obvilor.minius.userguidetask;

import android.os.Handler;
import android.os.Message;

import com.obvilor.config.LogConfig;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.task.TaskService;

import org.json.JSONObject;

/**
 * Description: 任务服务请求响应
 */

class TaskResultHandler extends Handler {

    final RegisterHandlerRunnable registerTask;

    TaskResultHandler(final RegisterHandlerRunnable registerTask){
        this.registerTask = registerTask;
    }

    @Override
    public void handleMessage(final Message msg) {
        try {
            BaseEvent event = (BaseEvent) (((JSONObject) msg.obj).get("BaseEvent.OBJECT"));

            if (event instanceof TaskService.UserGuideUploadTask) {
                registerTask.manager.handleUploadResult((TaskService.UserGuideUploadTask) event);
            }
        } catch (Exception e){
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }
}
