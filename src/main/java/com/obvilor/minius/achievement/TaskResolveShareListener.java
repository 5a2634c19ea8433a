/*
 * A share success listener attached only to show-love popups. On a successful share it asks
 * TaskManager to resolve the show-love task event.
 */
package com.obvilor.minius.achievement;

import com.obvilor.minius.task.TaskManager;
import com.obvilor.minius.umengshare.SharePopupWindow;
import com.obvilor.service.task.TaskDataStruct;

class TaskResolveShareListener implements SharePopupWindow.ShareSuccessListener
{
    final AchievementSharePopupRunnable outer;

    TaskResolveShareListener(AchievementSharePopupRunnable runnable)
    {
        this.outer = runnable;
    }

    @Override
    public void onShareSuccess()
    {
        TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_SHOW_LOVE);
    }
}
