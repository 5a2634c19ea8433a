/*
 * Stores per-user guide flags in the preference store for the current profile's person id. There
 * is one flag for whether the task list should show and one per task id, and all of them default
 * to false. Marking a task done checks all six task flags and turns the show flag off when every
 * one is set.
 */
package com.obvilor.minius.userguidetask;

import com.obvilor.common.GlobalApp;
import com.obvilor.utils.xnviewpreferenceutils.XNViewPreferenceManager;

/**
 * Description: 新手任务准备的配置
 */
public class UGTaskPreference {


    public static boolean needShowUGTask(){
        return XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).getBoolean("NEW_USER_GUIDE_TASK_NEED_SHOW", false);
    }

    public static void setNeedShowUGTask(boolean needShowUGTask){
        XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).setBoolean("NEW_USER_GUIDE_TASK_NEED_SHOW", needShowUGTask);
    }

    // 任务是否完成
    static boolean isTaskDone(final String taskId){
        // The key is the prefix plus the id, such as "NEW_USER_GUIDE_TASK_actionEat"; unknown ids
        // read false.
        return XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).getBoolean("NEW_USER_GUIDE_TASK_" + taskId, false);
    }

    // 完成任务
    static void markTaskDone(final String taskId){

        XNViewPreferenceManager.getUserInstance(GlobalApp.gGlobalApp, GlobalApp.getUserProfile().getPersonId()).setBoolean("NEW_USER_GUIDE_TASK_" + taskId, true);

        // The check runs after the write, so the task just marked counts toward completion.
        if(isAllTasksDone()){
            setNeedShowUGTask(false);
        }
    }

    // 判断所有任务是否完成
    private static boolean isAllTasksDone(){
        return (isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_adoptPet)
                && isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_actionEat)
                && isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_chatWithSpouse)
                && isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_uploadLocation)
                && isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_checkWeather)
                && isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_actionHappy));
    }
}
