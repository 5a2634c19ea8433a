/*
 * Tracks the new-user guide as a static state machine of progress strings, split into an invitor
 * path and an invitee path chosen by invitorFlag. The scene entry points startAtHouse, startAtRoof
 * and startAtSeasideTown first restore progress from UserGuidePreference once, then resend the
 * matching step synchronously. The backFrom hooks advance only when the current step matches. Most
 * changes go through sendProgress, which sends an InformProgressRequest via
 * Android2CocosMsgManager, updates curProgress and stores only checkpoint steps. All state is
 * static and the methods use no locking.
 */
package com.obvilor.minius.cocos2dx.userguide;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.userguidetask.UGTaskPreference;
import com.obvilor.utils.umengsocial.UmengStatistics;

public class UserGuide {

    /**
     * Stays false until setStartUserGuideInfo runs or loadProgress finds an unfinished step; every
     * return and finish hook does nothing while it is false.
     */
    private static boolean inUserGuide = false;
    private static boolean invitorFlag = true;

    /**
     * needShowMenuPetItem and getCurProgress can see this starting value before any scene entry
     * point has loaded stored progress.
     */
    private static String curProgress = "invitor_startAtRoof";		//未初始化

    /**
     * Makes loadProgress read the preference at most once, until clear() resets it.
     */
    private static boolean progressLoaded = false;		//本地存储初始化

    /**
     * Outside the guide this is always true; inside, it is true only from the backFromPetHouse
     * step onward for either role, so the pet item stays hidden in earlier steps.
     */
    public static boolean needShowMenuPetItem(){
        if(inUserGuide){
            switch(curProgress){
                case "invitor_backFromPetHouse":
                case "invitor_finishAtRoof":
                case "invitor_startAtSeasideTown":
                case "invitor_finishAtSeasideTown":

                case "invitee_backFromPetHouse":
                case "invitee_finishAtRoof":
                case "invitee_startAtSeasideTown":
                case "invitee_finishAtSeasideTown":
                    return true;
            }

            return false;

        }

        return true;
    }

    /**
     * 新手指导流程
     * 1. invitor_startAtHouse
     * 2. invitor_inviteSpouse
     * 3. invitor_backFromInvite
     * 4. invitor_finishAtHouse
     * 5. invitor_startAtRoof
     * 6. invitor_finishAtRoof
     * 7. invitor_startAtSeasideTown
     * 8. invitor_finishAtSeasideTown
     */

    // 设置当前进展
    public static void setUserGuide(String progress) {
        // Sends asynchronously and accepts any step name, even one for the other role;
        // saveProgress then declines to store it.
        sendProgress(progress, false);
    }

    private static void sendProgress(String progress, boolean sync) {
        // A null or empty step is dropped before anything is sent or stored, so curProgress keeps
        // its old value.
        if (TextUtils.isEmpty(progress)) {

            return;
        }

        UserGuideProtocol.InformProgressRequest request = new UserGuideProtocol.InformProgressRequest();
        // Each request gets a fresh sequence id, and the sync flag is passed straight to sendMsg.
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
        request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_newUserGuide;
        request.mReq_progress = progress;
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject(), sync);

        // curProgress is updated right after sending, without waiting for the other side to
        // acknowledge.
        curProgress = progress;

        saveProgress();
    }



    /**
     * Only checkpoint steps for the current role are stored; transient ones such as
     * backFromInvite, goToCloakRoom or backFromTask_pause live only in memory. Example: an invitor
     * who reaches invitor_backFromInvite keeps invitor_inviteSpouse in storage, and after a
     * restart startAtHouse resends invitor_backFromInvite.
     */
    private static void saveProgress() {
        LogConfig.i("dddddddd " + curProgress + ", " + invitorFlag);
        if (invitorFlag) {
            switch (curProgress) {
                case "invitor_startAtHouse":
                case "invitor_inviteSpouse":
                case "invitor_finishAtHouse":
                case "invitor_startAtRoof":
                case "invitor_finishAtRoof":
                case "invitor_startAtSeasideTown":
                case "invitor_finishAtSeasideTown":
                    UserGuidePreference.setCurProgress(curProgress);
                    break;
            }

        } else {
            switch (curProgress) {
                case "invitee_startAtHouse":
                case "invitee_finishAtHouse":
                case "invitee_startAtRoof":
                case "invitee_finishAtRoof":
                case "invitee_startAtSeasideTown":
                case "invitee_finishAtSeasideTown":
                    UserGuidePreference.setCurProgress(curProgress);
                    break;
            }

        }
    }

    /**
     * Keeps curProgress and invitorFlag, so the next scene entry point reloads from the
     * preference.
     */
    public static void clear(){
        inUserGuide = false;
        progressLoaded = false;

    }

    // 设置邀请者和被邀请者信息
    public static void setStartUserGuideInfo(boolean isInvitor) {
        // Writes the start step to memory and to the preference directly, without sending it;
        // Cocos hears of it only when startAtHouse replays it. With inUserGuide now true,
        // loadProgress will not overwrite it.
        invitorFlag = isInvitor;

        if (isInvitor) {
            curProgress = "invitor_startAtHouse";
            UserGuidePreference.setCurProgress("invitor_startAtHouse");
        } else {
            curProgress = "invitee_startAtHouse";
            UserGuidePreference.setCurProgress("invitee_startAtHouse");
        }
        inUserGuide = true;
        UGTaskPreference.setNeedShowUGTask(true);
    }

    // 加载本地存储进展
    private static void loadProgress() {
        // Skipped while a guide is active in memory, so stored progress never replaces the live
        // state.
        if (!inUserGuide && !progressLoaded) {
            // With nothing stored, the default is a finish step, so the user is treated as not in
            // the guide; the role is inferred from the "invitor" prefix.
            curProgress = UserGuidePreference.getCurProgress("invitor_finishAtSeasideTown");
            invitorFlag = curProgress.contains("invitor");

            // Any stored step other than the two finish steps puts the user back into the guide.
            switch (curProgress) {
                case "invitor_finishAtSeasideTown":
                case "invitee_finishAtSeasideTown":
                    inUserGuide = false;
                    break;

                default:
                    inUserGuide = true;
                    break;
            }

            progressLoaded = true;
        }

    }

    /**
     * 外部调用接口
     */

    public static boolean isInUserGuide() {
        return inUserGuide;
    }

    public static boolean isInvitor() {
        return invitorFlag;
    }

    /**
     * Changes and stores the step without sending anything to Cocos.
     */
    static void setProgress(String progress) {
        curProgress = progress;
        saveProgress();
    }

    public static String getCurProgress() {
        return curProgress;
    }

    /**
     * Replays only house checkpoints with sync true; a stored invitor_inviteSpouse is resent as
     * invitor_backFromInvite, and any other step sends nothing.
     */
    public static void startAtHouse() {
        loadProgress();

        if (!inUserGuide || null == curProgress) {
            return;
        }

        if (invitorFlag) {
            switch (curProgress) {
                case "invitor_startAtHouse":
                    sendProgress("invitor_startAtHouse", true);
                    break;

                case "invitor_inviteSpouse":
                case "invitor_backFromInvite":
                    sendProgress("invitor_backFromInvite", true);
                    break;
                case "invitor_finishAtHouse":
                    sendProgress("invitor_finishAtHouse", true);
                    break;
                default:
                    break;
            }

        } else {
            switch (curProgress) {
                case "invitee_startAtHouse":
                    sendProgress("invitee_startAtHouse", true);
                    break;
                case "invitee_finishAtHouse":
                    sendProgress("invitee_finishAtHouse", true);
                    break;

                default:
                    break;
            }
        }
    }

    // 换装返回
    public static boolean backFromCloakRoom() {
        if (inUserGuide) {
            // Returns true only when it advanced the step, so the caller can tell that the guide
            // handled this return.
            if (invitorFlag && TextUtils.equals(curProgress, "invitor_goToCloakRoom")) {
                sendProgress("invitor_backFromCloakRoom", false);
                return true;
            }

            if (!invitorFlag && TextUtils.equals(curProgress, "invitee_goToCloakRoom")) {
                sendProgress("invitee_backFromCloakRoom", false);
                return true;
            }

        }

        return false;
    }

    // 邀请返回
    public static void backFromInvite() {
        // Only the invitor path has an invite step, so invitees never advance here.
        if (inUserGuide && invitorFlag && TextUtils.equals(curProgress, "invitor_inviteSpouse")) {
            sendProgress("invitor_backFromInvite", false);
        }

    }

    /**
     * Advances to the house finish step whatever the current step is, as long as the guide is
     * active.
     */
    static void finishAtHouse() {
        if (inUserGuide) {
            if (invitorFlag) {
                sendProgress("invitor_finishAtHouse", false);
            } else {
                sendProgress("invitee_finishAtHouse", false);
            }
        }
    }

    public static void startAtRoof() {
        loadProgress();

        if (!inUserGuide || null == curProgress) {
            return;
        }
        if (invitorFlag) {
            switch (curProgress) {
                case "invitor_startAtRoof":
                    sendProgress("invitor_startAtRoof", true);
                    break;
                case "invitor_finishAtRoof":
                    sendProgress("invitor_finishAtRoof", true);
                    break;
                default:
                    break;

            }

        } else {
            switch (curProgress) {
                case "invitee_startAtRoof":
                    sendProgress("invitee_startAtRoof", true);
                    break;
                case "invitee_finishAtRoof":
                    sendProgress("invitee_finishAtRoof", true);
                    break;
                default:
                    break;
            }
        }

        // The balcony event is uploaded whenever the guard passes, even when no step matched and
        // nothing was sent.
        UmengStatistics.getInstance().uploadNewUserGuideEvent2(
                GlobalApp.gGlobalApp,
                UmengStatistics.NewUserGuideEvent2.GuideEvent2_ontheBalcony);
    }

    // 日历插件返回
    public static void backFromCalendar() {
        // Only invitors go to the calendar; the album hook below applies only to invitees.
        if (inUserGuide && invitorFlag && TextUtils.equals(curProgress, "invitor_goToCalendar")) {
            sendProgress("invitor_backFromCalendar", false);
        }

    }

    // 相册插件返回
    public static void backFromAlbum() {
        if (inUserGuide && !invitorFlag && TextUtils.equals(curProgress, "invitee_goToAlbum")) {
            sendProgress("invitee_backFromAlbum", false);
        }

    }

    /**
     * Accepts goToTask or an already paused state, so a repeated pause resends the same pause
     * step.
     */
    public static void backFromTaskPause() {
        if (inUserGuide) {
            if (invitorFlag && TextUtils.equals(curProgress, "invitor_goToTask")) {
                sendProgress("invitor_backFromTask_pause", false);
            } else if (invitorFlag
                    && TextUtils.equals(curProgress, "invitor_backFromTask_pause")) {
                sendProgress("invitor_backFromTask_pause", false);
            } else if (!invitorFlag && TextUtils.equals(curProgress, "invitee_goToTask")) {
                sendProgress("invitee_backFromTask_pause", false);
            } else if (!invitorFlag
                    && TextUtils.equals(curProgress, "invitee_backFromTask_pause")) {
                sendProgress("invitee_backFromTask_pause", false);
            }

        }
    }

    /**
     * Moves ahead from either goToTask or a paused task, for the current role.
     */
    public static void backFromTaskAhead() {
        if (inUserGuide) {
            if (invitorFlag && TextUtils.equals(curProgress, "invitor_goToTask")) {
                sendProgress("invitor_backFromTask_ahead", false);
            } else if (invitorFlag
                    && TextUtils.equals(curProgress, "invitor_backFromTask_pause")) {
                sendProgress("invitor_backFromTask_ahead", false);
            } else if (!invitorFlag && TextUtils.equals(curProgress, "invitee_goToTask")) {
                sendProgress("invitee_backFromTask_ahead", false);
            } else if (!invitorFlag
                    && TextUtils.equals(curProgress, "invitee_backFromTask_pause")) {
                sendProgress("invitee_backFromTask_ahead", false);
            }
        }
    }

    static void finishAtRoof() {
        if (inUserGuide) {
            if (invitorFlag) {
                sendProgress("invitor_finishAtRoof", false);
            } else {
                sendProgress("invitee_finishAtRoof", false);
            }
        }
    }

    public static void backFromPetHouse() {
        if (inUserGuide) {
            if (invitorFlag && TextUtils.equals(curProgress, "invitor_goToPetHouse")) {
                sendProgress("invitor_backFromPetHouse", false);
            } else if ((!invitorFlag && TextUtils.equals(curProgress, "invitee_goToPetHouse"))) {
                sendProgress("invitee_backFromPetHouse", false);
            }
        }
    }

    /**
     * Resends only the start step; other steps send nothing, but the goOutside event below is
     * still uploaded.
     */
    public static void startAtSeasideTown() {
        loadProgress();

        if (!inUserGuide || null == curProgress) {
            return;
        }

        if (invitorFlag) {
            switch (curProgress) {
                case "invitor_startAtSeasideTown":
                    sendProgress("invitor_startAtSeasideTown", true);
                    break;
            }

        } else {
            switch (curProgress) {
                case "invitee_startAtSeasideTown":
                    sendProgress("invitee_startAtSeasideTown", true);
                    break;
            }
        }

        UmengStatistics.getInstance().uploadNewUserGuideEvent2(
                GlobalApp.gGlobalApp,
                UmengStatistics.NewUserGuideEvent2.GuideEvent2_goOutside);
    }

    static void finishAtSeasideTown() {
        if (inUserGuide) {
            if (invitorFlag) {
                sendProgress("invitor_finishAtSeasideTown", false);
            } else {
                sendProgress("invitee_finishAtSeasideTown", false);
            }

            // Cleared after sending, so later hooks do nothing; the finish step is stored, so
            // loadProgress also keeps the guide off after a restart.
            inUserGuide = false;
        }
    }

    /**
     * Sends through the one-argument sendMsg and changes no guide state, whatever the value of
     * inUserGuide.
     */
    public static void setTask(String task) {
        UserGuideProtocol.InformTaskRequest request = new UserGuideProtocol.InformTaskRequest();
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
        request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_newUserGuide;
        request.mReq_task = task;
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
    }

}
