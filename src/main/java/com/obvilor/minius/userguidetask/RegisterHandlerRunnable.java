/*
 * Creates the manager's result handler and registers it with the presenter dispatcher under its
 * toString key. It is run through runOnUiThread, so the Handler binds to the main thread's looper.
 */
package com.obvilor.minius.userguidetask;

import com.obvilor.dispatcher.PresenterDispatcher;

/**
 * Description: 任务管理的服务响应注册
 */

class RegisterHandlerRunnable implements Runnable {

    final UGTaskManager manager;

    RegisterHandlerRunnable(final UGTaskManager manager){
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.handler = new TaskResultHandler(this);
        // 注册服务响应
        PresenterDispatcher.getInstance().registerRespondHandler(manager.handler.toString(), manager.handler);
    }
}
