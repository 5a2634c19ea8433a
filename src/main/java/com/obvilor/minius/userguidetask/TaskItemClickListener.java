/*
 * Forwards a tap on a row's button to the adapter, passing the id of the task that the row was
 * bound to when getView ran.
 */
package com.obvilor.minius.userguidetask;

import android.view.View;

/**
 * Description: 新手任务的任务点击事件响应
 */

class TaskItemClickListener implements View.OnClickListener {

    final UGTaskListAdapter adapter;
    final UGTaskHolder.TaskInfo task;

    TaskItemClickListener(final UGTaskListAdapter adapter, final UGTaskHolder.TaskInfo task){
        this.adapter = adapter;
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        adapter.handleTaskAction(task.mUGTaskId);
    }
}
