/*
 * On each Timer run, asks the task manager to check feed messages; runs on the Timer's thread.
 */
package com.obvilor.minius.petcat.petcattask;

import java.util.TimerTask;

class PetCatTaskTimerTask extends TimerTask{
    final PetCatTaskManager taskManager;

    PetCatTaskTimerTask(PetCatTaskManager taskManager){
        this.taskManager = taskManager;
    }

    @Override
    public void run() {
        taskManager.checkFeedMessage();
    }
}
