/*
 * Defines the string vocabulary of user-guide messages exchanged with the Cocos layer and builds
 * the outgoing requests. UserGuideMsgHandler matches incoming messages on the informTask and
 * informProgress operation names, the TASK and PROGRESS keys, and the progress values. The two
 * nested request classes put the same operations and keys into outgoing JSON. Task values name
 * what a task report carries, and progress values come in invitor and invitee pairs for each guide
 * stage.
 */
package com.obvilor.minius.cocos2dx.userguide;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONObject;

/**
 * handleProgress compares the incoming PROGRESS string with these constants by exact value, so
 * changing a value changes which branch runs.
 */
public class UserGuideProtocol {

    /**
     * 客户端上报任务
     */
    static final String INFORM_TASK = "informTask";
    /**
     * 任务类型的key值
     */
    static final String TASK_KEY = "TASK";
    /**
     * 聊天任务
     */
    public static final String CocProTask_chatWithSpouse = "chatWithSpouse";
    /**
     * 外出任务
     */
    public static final String CocProTask_uploadLocation = "uploadLocation";
    /**
     * 吃饭任务
     */
    public static final String CocProTask_actionEat = "actionEat";
    /**
     * 高兴的任务
     */
    public static final String CocProTask_actionHappy = "actionHappy";
    /**
     * 查看天气
     */
    public static final String CocProTask_checkWeather = "checkWeather";
    /**
     * 无任务
     */
    public static final String CocProTask_none = "none";

    /**
     * 客户端上报进度
     */
    static final String INFORM_PROGRESS = "informProgress";
    /**
     * 进度key值
     */
    static final String PROGRESS_KEY = "PROGRESS";

    /**
     * 客户端上报进度类型
     * 房子
     */
    public static final String CocProProgress_invitor_startAtHouse = "invitor_startAtHouse";
    /**
     * This is the invitee counterpart of the value above. For the finish values, handleProgress
     * handles invitor and invitee in a single branch.
     */
    public static final String CocProProgress_invitee_startAtHouse = "invitee_startAtHouse";
    public static final String CocProProgress_invitor_finishAtHouse = "invitor_finishAtHouse";
    public static final String CocProProgress_invitee_finishAtHouse = "invitee_finishAtHouse";

    /**
     * 邀请另一半
     */
    public static final String CocProProgress_invitor_inviteSpouse = "invitor_inviteSpouse";
    /**
     * When reported, this value is only stored through UserGuide.setProgress; no other action
     * follows.
     */
    public static final String CocProProgress_invitor_backFromInvite = "invitor_backFromInvite";
    /**
     * 房顶
     */
    public static final String CocProProgress_invitor_startAtRoof = "invitor_startAtRoof";
    public static final String CocProProgress_invitee_startAtRoof = "invitee_startAtRoof";
    public static final String CocProProgress_invitor_finishAtRoof = "invitor_finishAtRoof";
    public static final String CocProProgress_invitee_finishAtRoof = "invitee_finishAtRoof";
    /**
     * 海边
     */
    public static final String CocProProgress_invitor_startAtSeasideTown = "invitor_startAtSeasideTown";
    public static final String CocProProgress_invitee_startAtSeasideTown = "invitee_startAtSeasideTown";
    public static final String CocProProgress_invitor_finishAtSeasideTown = "invitor_finishAtSeasideTown";
    public static final String CocProProgress_invitee_finishAtSeasideTown = "invitee_finishAtSeasideTown";
    /**
     * 纪念日、相册
     */
    public static final String CocProProgress_invitor_backFromCalendar = "invitor_backFromCalendar";
    /**
     * The goTo values open the memorial or album screen, while the backFrom values are only
     * stored.
     */
    public static final String CocProProgress_invitor_goToCalendar = "invitor_goToCalendar";
    public static final String CocProProgress_invitee_backFromAlbum = "invitee_backFromAlbum";
    public static final String CocProProgress_invitee_goToAlbum = "invitee_goToAlbum";
    /**
     * 衣柜任务
     */
    public static final String CocProProgress_invitor_goToCloakRoom = "invitor_goToCloakRoom";
    public static final String CocProProgress_invitor_backFromCloakRoom = "invitor_backFromCloakRoom";
    public static final String CocProProgress_invitee_goToCloakRoom = "invitee_goToCloakRoom";
    public static final String CocProProgress_invitee_backFromCloakRoom = "invitee_backFromCloakRoom";
    /**
     * 任务面板
     */
    public static final String CocProProgress_invitor_goToTask = "invitor_goToTask";
    public static final String CocProProgress_invitee_goToTask = "invitee_goToTask";
    /**
     * The transmitted values end in "_pause" and "_ahead" with an underscore, unlike the constant
     * names, so always compare against these constants rather than built strings.
     */
    public static final String CocProProgress_invitor_backFromTaskPause = "invitor_backFromTask_pause";
    public static final String CocProProgress_invitee_backFromTaskPause = "invitee_backFromTask_pause";
    public static final String CocProProgress_invitor_backFromTaskAhead = "invitor_backFromTask_ahead";
    public static final String CocProProgress_invitee_backFromTaskAhead = "invitee_backFromTask_ahead";
    /**
     * 宠物之家
     */
    public static final String CocProProgress_invitor_goToPetHouse = "invitor_goToPetHouse";
    public static final String CocProProgress_invitee_goToPetHouse = "invitee_goToPetHouse";
    public static final String CocProProgress_invitor_backFromPetHouse = "invitor_backFromPetHouse";
    public static final String CocProProgress_invitee_backFromPetHouse = "invitee_backFromPetHouse";


    /**
     * Builds the informTask request: the base object from getBaseJsonObj gets a CONTENT object
     * shaped as {OPERATION: "informTask", TASK: mReq_task}. For example, mReq_task = "actionEat"
     * yields CONTENT {OPERATION: "informTask", TASK: "actionEat"}.
     */
    static class InformTaskRequest extends Cocos2dxBaseClass {
        /**
         * Written as-is under TASK; with org.json, putting a null value leaves the key out.
         */
        public String mReq_task;

        @Override
        public JSONObject toJSONObject() {
            JSONObject tmp_obj = getBaseJsonObj();
            JSONObject tmp_sub_obj = new JSONObject();
            try {
                tmp_sub_obj.put(CommonProtocol.CommonKey.OPERATION.toString(), INFORM_TASK);
                tmp_sub_obj.put(TASK_KEY, mReq_task);
                tmp_obj.put(CommonProtocol.CommonKey.CONTENT.toString(), tmp_sub_obj);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
                tmp_obj = null ;
            }
            return tmp_obj;
        }
    }

    /**
     * Same shape as InformTaskRequest, but with OPERATION "informProgress" and the PROGRESS key,
     * for example {OPERATION: "informProgress", PROGRESS: "invitee_startAtRoof"}.
     */
    static class InformProgressRequest extends Cocos2dxBaseClass {
        /**
         * Meant to hold one of the progress constants above, since handleProgress matches incoming
         * values against the same strings.
         */
        public String mReq_progress;

        @Override
        public JSONObject toJSONObject() {
            JSONObject tmp_obj = getBaseJsonObj();
            JSONObject tmp_sub_obj = new JSONObject();
            try {
                tmp_sub_obj.put(CommonProtocol.CommonKey.OPERATION.toString(), INFORM_PROGRESS);
                tmp_sub_obj.put(PROGRESS_KEY, mReq_progress);
                tmp_obj.put(CommonProtocol.CommonKey.CONTENT.toString(), tmp_sub_obj);
            } catch (Exception e) {
                e.printStackTrace();
                LogConfig.Assert(false);
                // A null result here means that no progress report is built.
                tmp_obj = null ;
            }
            return tmp_obj;
        }
    }

}
