/*
 * Defines the six task ids, their display titles and the starting task list. createTaskList reads
 * each finished flag from preferences and fixes the order, reward type and amount. adoptPet comes
 * first because the adapter and the panel treat index 0 as the task that unlocks the rest.
 * getQuotedTitle gives the same titles for the reward messages.
 */
package com.obvilor.minius.userguidetask;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 任务支持工具
 */

public class UGTaskUtils {

    // 领养宠物
    public static final String USER_GUIDE_TASK_ID_adoptPet = "adoptPet";

    // 动作
    public static final String USER_GUIDE_TASK_ID_actionEat = "actionEat";
    public static final String USER_GUIDE_TASK_ID_actionHappy = "actionHappy";

    // 上传位置
    public static final String USER_GUIDE_TASK_ID_uploadLocation = "uploadLocation";

    // 发送消息
    public static final String USER_GUIDE_TASK_ID_chatWithSpouse = "chatWithSpouse";

    // 查询天气
    public static final String USER_GUIDE_TASK_ID_checkWeather = "checkWeather";

    /**
     * Wraps the title in double quotes. A null or unknown id gives an empty title, so the result
     * is just two quote marks. For example, uploadLocation gives its title between quotes.
     */
    static String getQuotedTitle(String taskId){

        String title = "";
        if(taskId != null){

            switch (taskId) {
                case USER_GUIDE_TASK_ID_adoptPet:
                    title = "探索想你小家";
                    break;
                    
                case USER_GUIDE_TASK_ID_actionEat:
                    title = "按时吃饭";
                    break;

                case USER_GUIDE_TASK_ID_uploadLocation:
                    title = "上传一次位置";
                    break;
                case USER_GUIDE_TASK_ID_checkWeather:
                    title = "查看一下天气";
                    break;
                case USER_GUIDE_TASK_ID_chatWithSpouse:
                    title = "和Ta聊天说抱抱";
                    break;
                case USER_GUIDE_TASK_ID_actionHappy:
                    title = "做开心动作";
                    break;
                default:
                    break;

            }
        }

        return "\"" + title + "\"";
    }

    /**
     * This order is the display order, and the first entry stays adoptPet because the list and the
     * arrow gate on index 0.
     */
    static List<UGTaskHolder.TaskInfo> createTaskList(){

        List<UGTaskHolder.TaskInfo> tasks = new ArrayList<>();

        // Only the first task lists a candy reward of 250, and each of the others lists one
        // diamond. These numbers are only shown; the amount granted comes from the service result
        // in handleUploadResult.
        addTask(UGTaskUtils.USER_GUIDE_TASK_ID_adoptPet, "去阳台", UGTaskPreference.isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_adoptPet), "candy", 250, "探索想你小家", tasks);

        addTask(UGTaskUtils.USER_GUIDE_TASK_ID_actionEat, "去完成", UGTaskPreference.isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_actionEat), "diamond", 1, "按时吃饭", tasks);

        addTask(UGTaskUtils.USER_GUIDE_TASK_ID_uploadLocation, "去完成", UGTaskPreference.isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_uploadLocation), "diamond", 1, "上传一次位置", tasks);

        addTask(UGTaskUtils.USER_GUIDE_TASK_ID_checkWeather, "去完成", UGTaskPreference.isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_checkWeather), "diamond", 1, "查看一下天气", tasks);

        addTask(UGTaskUtils.USER_GUIDE_TASK_ID_chatWithSpouse, "去完成", UGTaskPreference.isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_chatWithSpouse), "diamond", 1, "和Ta聊天说抱抱", tasks);

        addTask(UGTaskUtils.USER_GUIDE_TASK_ID_actionHappy, "去完成", UGTaskPreference.isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_actionHappy), "diamond", 1, "做开心动作", tasks);

        return tasks;
    }

    /**
     * Appends one filled TaskInfo to the given list. The parameters are, in order, id, button
     * text, finished flag, reward type, reward amount and title.
     */
    private static void addTask(final String taskId, final String jumpTips, final boolean isFinished, final String rewardType, int rewardNum, final String title, List<UGTaskHolder.TaskInfo> taskList){

        UGTaskHolder.TaskInfo taskInfo = new UGTaskHolder.TaskInfo();

        taskInfo.mUGTaskId = taskId;
        taskInfo.mUGTaskJumpTips = jumpTips;
        taskInfo.mUGTaskIsFinished = isFinished;
        taskInfo.mUGTaskRewardType = rewardType;
        taskInfo.mUGTaskRewardNum = rewardNum;
        taskInfo.mUGTaskTitle = title;

        taskList.add(taskInfo);
    }
}
