/*
 * Posted on the manager's handler by resolveTask so that requestTask runs with the stored task id
 * once the delay has passed.
 */
package com.obvilor.minius.userguidetask;

/**
 * Description: 任务请求的延迟执行
 */

class ResolveTaskRunnable implements Runnable {

    final UGTaskManager manager;

    final String taskName;

    ResolveTaskRunnable(final UGTaskManager manager, final String taskName){
        this.manager = manager;
        this.taskName = taskName;
    }

    @Override
    public void run() {
        manager.requestTask(taskName);
    }
}
