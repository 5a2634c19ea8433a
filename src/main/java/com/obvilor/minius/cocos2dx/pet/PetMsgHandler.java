/*
 * Dispatches messages coming back from the Cocos pet scene. handleCocosMsg first separates acks,
 * which carry a result and go to Android2CocosMsgManager.handleAck, from messages the scene starts
 * itself, whose operation name is mapped to a handler. The handlers read the JSON content with
 * PetProtocol keys and turn it into app actions: server requests through PetActionManager,
 * confirmation dialogs, the pet task list, the fight game or the adoption screen. Handlers that
 * read the content catch their own exceptions, so a malformed message is printed instead of being
 * thrown to the caller.
 */
package com.obvilor.minius.cocos2dx.pet;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.petfightgame.PetFightViewController;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.petadopt.PetAdoptActivity;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.minius.petcat.petaction.PetActionManager;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要来处理Cocos回调回来的消息，执行相应的消息操作
 */
public class PetMsgHandler {

    public static void handleCocosMsg(int ackSeq, CommonProtocol.CommonVal commonVal,
                                      CommonProtocol.ModuleEnum mModuleEnum,  String ackOperation,
                                      CommonProtocol.CommonVal ackResult, JSONObject content) {
        // -1 marks an unknown or missing operation; it falls to the default case, so such messages
        // are ignored.
        int operation = -1;
        // A non-null ackResult marks an ack. Only SUCC counts as success, and the operation and
        // content are not read in this branch.
        if (null != ackResult) {
            // this is an ack
            Android2CocosMsgManager.getInstance().handleAck(ackSeq, CommonProtocol.CommonVal.SUCC == ackResult);
        } else {
            // this is a message passed from cocos
            if (null != ackOperation) {
                if (TextUtils.equals(ackOperation, PetProtocol.OP_PERFORM_ACTION)) {
                    operation = 0;
                } else if (TextUtils.equals(ackOperation, PetProtocol.OP_SET_CAT_STATUS)) {
                    operation = 1;
                } else if (TextUtils.equals(ackOperation, PetProtocol.OP_SET_CAT_SCENE)) {
                    operation = 2;
                } else if (TextUtils.equals(ackOperation, PetProtocol.OP_SHOW_UNLOCK_ACTION)) {
                    operation = 3;
                } else if (TextUtils.equals(ackOperation, PetProtocol.OP_FEED_CAT)) {
                    operation = 4;
                } else if (TextUtils.equals(ackOperation, PetProtocol.OP_TO_ADOPT_PET_VIEW)) {
                    operation = 5;
                } else if (TextUtils.equals(ackOperation, PetProtocol.OP_TIME_TO_GET_GEOCACHE)) {
                    operation = 6;
                }
            }
            // These cases must stay in step with the mapping above. In order, 0 to 6 are perform
            // action, cat status, cat scene, unlock hint, feed, adopt view and geocache.
            switch (operation) {
                case 0:
                    handlePerformAction(content);
                    break;
                case 1:
                    handleSetCatStatus(content);
                    break;
                case 2:
                    handleSetCatScene(content);
                    break;
                case 3:
                    showUnlockActionDialog(content);
                    break;
                case 4:
                    handleFeedCat();
                    break;
                case 5:
                    handleTransferToAdoptView();
                    break;
                case 6:
                    handleTimeToGetGeocache();
                    break;
                default:
                    break;
            }

        }
    }

    /** 宠物行为未解锁的提示 **/
    private static void showUnlockActionDialog(JSONObject content) {
        try {
            // Both keys are required, and a missing one throws JSONException before any dialog
            // shows. Whether the wording says cat or dog follows PetManager.petIsCat. For ACTION
            // "战斗" and UNLOCK_LEVEL 5 on a cat, the text reads 小猫长到LV.5才能[战斗]喔.
            String strAction = content.getString(PetProtocol.KEY_ACTION);
            int unlockLevel = content.getInt(PetProtocol.KEY_UNLOCK_LEVEL);
            if (PetManager.petIsCat()) {
                (new CustomRepeatDialog()).show("小猫长到LV." + unlockLevel + "才能[" + strAction + "]喔", "好的",
                        null, null, null);
            } else {
                (new CustomRepeatDialog()).show("小狗长到LV." + unlockLevel + "才能[" + strAction + "]喔", "好的",
                        null, null, null);
            }

            // Only the fight action also records the level-limit event for the fight game.
            if (TextUtils.equals(strAction, "战斗")) {
                // upload umeng : my pet too low lev
                UmengStatistics.getInstance().uploadPetFightGameEvent(GlobalApp.gGlobalApp,  UmengStatistics.PetFightGameEvent.PetFightGameEvent_levelLimit);
            }
        } catch (JSONException e) {
            // A JSONException is only printed, while any other exception also triggers
            // LogConfig.Assert.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /** 设置宠物位置 **/
    private static void handleSetCatScene(JSONObject content) {
        try {
            String strScene = content.getString(PetProtocol.KEY_SCENE);
            // The scene name is forwarded as read, without the check against known scenes that
            // Pet.petSetScene applies.
            PetActionManager.getInstance().modifyLocationRequest(strScene);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /** 执行宠物行为 **/
    private static void handlePerformAction(JSONObject content) {
        try {
            String action = content.getString(PetProtocol.KEY_ACTION);

            // "feed" and "pk" are handled locally, and every other action name goes to the server
            // through sendActionToSerRequest. feed shows the task list only while the Cocos
            // activity reference is set.
            if (TextUtils.equals(action, "feed")) {
                // 宠物喂食
                if (null != GlobalApp.gMiniusCocos2dxActivity) {
                    ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).showPetTaskList();
                }
            } else if (TextUtils.equals(action, "pk")) {
                // 宠物战斗
                PetFightViewController.getInstance().startPetFightGame();

                // upload umeng fight pet game
                UmengStatistics.getInstance().uploadPetFightGameEvent(GlobalApp.gGlobalApp, UmengStatistics.PetFightGameEvent.PetFightGameEvent_intoFromPet);
            } else {
                PetActionManager.getInstance().sendActionToSerRequest(action);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /** 处理宠物行为 **/
    private static void handleSetCatStatus(JSONObject content) {
        try {
            Activity topActivity = MyActivityManager.getInstance().getTop();
            // With no top activity the whole message is dropped, including statuses that would not
            // show a dialog.
            if (null != topActivity) {
                // TAG_LOC is optional and defaults to an empty string. STATUS is required, and
                // because this method has only the generic catch, a missing key asserts.
                String tagLocation = "";
                if (content.has(PetProtocol.KEY_TAG_LOC)) {
                    tagLocation = content.getString(PetProtocol.KEY_TAG_LOC);
                }
                String status = content.getString(PetProtocol.KEY_STATUS);

                // geocache always asks for confirmation first, and PetHuntTreasureTask runs only
                // on the confirm button; cancel does nothing. A sleep status asks only when the
                // last state was geocache, ending the hunt through PetStopHuntTreasureTask. Any
                // other status is sent straight away.
                if (TextUtils.equals(status, "geocache")) {
                    (new CustomRepeatDialog()).show(topActivity,
                            "宠物寻宝每次需要一定时间,\n是否马上让萌宠踏上寻宝之旅?",
                            "马上去", "取消",
                            new PetHuntTreasureTask(status, tagLocation), null);
                } else if (TextUtils.equals(status, "sleep") && TextUtils.equals(PetActionManager.getInstance().getLastState(), "geocache")) {
                    (new CustomRepeatDialog()).show(topActivity,
                            "萌宠正在寻宝中,\n是否马上结束寻宝召它回窝?",
                            "召它回窝", "取消",
                            new PetStopHuntTreasureTask(status, tagLocation), null);
                } else {
                    PetActionManager.getInstance().changeStateToSerRequest(status, tagLocation);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            LogConfig.Assert(false);
        }
    }

    /** 喂食 **/
    private static void handleFeedCat() {
        // Same task-list path as the "feed" action; nothing happens while the Cocos activity
        // reference is null.
        if (null != GlobalApp.gMiniusCocos2dxActivity) {
            ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).showPetTaskList();
        }
    }

    public static void handleTransferToAdoptView() {
        Activity activity = MyActivityManager.getInstance().getTop();
        if (null != activity) {
            // overridePendingTransition only applies right after startActivity, so the slide
            // animation call must stay directly after it.
            Intent intent = new Intent(activity, PetAdoptActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.transfor_slide_in_right, R.anim.transfor_slide_out_left);
        }
    }

    private static void handleTimeToGetGeocache() {
        // No content is read; the timeToGetGeocache signal alone starts the treasure request.
        PetActionManager.getInstance().getGeocacheTreasureRequest();
    }
}
