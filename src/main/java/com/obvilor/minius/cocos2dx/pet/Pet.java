/*
 * Builds pet-module requests for the Cocos scene and sends them through Android2CocosMsgManager.
 * Each public entry point checks or adjusts its input, fills a PetProtocol request with a fresh
 * sequence id, LEVEL_SCENE and MODULE_pet, serializes it with toJSONObject and passes the JSON to
 * sendMsg. Some inputs are rewritten first: the level is clamped, an unknown scene falls back to a
 * default, and the adopt status is forced in guest mode. The message setters send only once
 * PetCatService reports a pet level of at least 4. The timed normal message also schedules a
 * PetResetMessageTask, which later sends an empty message through the same path.
 */
package com.obvilor.minius.cocos2dx.pet;

import android.text.TextUtils;

import com.obvilor.guest.GuestManager;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.petcat.PetManager;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.utils.XNTimerManager;

import org.json.JSONObject;

public class Pet {
    public static void petSetLev() {
        int level = PetCatService.getPetCatCurLev();
        // Levels below 1 are raised to 1, so a stored level of 0 or -2 reaches the scene as 1.
        // Higher levels pass through unchanged.
        if (1 > level) {
            level = 1;
        }

        sendLevel(level);
    }

    private static void sendLevel(int mRequest_lev) {
        PetProtocol.LevelRequest request = new PetProtocol.LevelRequest();
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
        request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_pet;
        request.mRequest_lev = mRequest_lev;

        JSONObject jsonRequest = request.toJSONObject();
        Android2CocosMsgManager.getInstance().sendMsg(jsonRequest);
    }

    public static void petSetAction(String action, boolean who){
        // A null action sends nothing. A who of true maps to "me" and false to "spouse", the same
        // values as PetProtocol.VALUE_ME and VALUE_SPOUSE.
        if(null != action){
            PetProtocol.ActionRequest request = new PetProtocol.ActionRequest();
            request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            request.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            request.mRequest_module = CommonProtocol.ModuleEnum.MODULE_pet;
            request.mRequest_action = action;
            if(who){
                request.mRequest_who = "me";
            }else{
                request.mRequest_who = "spouse";
            }

            Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject());
        }
    }

    /** 猫的状态 **/
    public static void petSetStatus(boolean bMeSpouse, String state, String tagLocation, int remainSeconds)
    {
        // Only state is checked for null, so tagLocation may still be null here.
        if(null != state)
        {
            PetProtocol.StatusRequest req = new PetProtocol.StatusRequest();
            req.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            req.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            req.mRequest_module = CommonProtocol.ModuleEnum.MODULE_pet;
            req.mRequest_status = state;
            req.mRequest_tagLoc = tagLocation;
            if (bMeSpouse) {
                req.mRequest_who = "me";
            } else {
                req.mRequest_who = "spouse";
            }

            // The remaining time travels as text, so 90 becomes "90".
            req.mRequest_remainSeconds = String.valueOf(remainSeconds);
            Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
        }
    }

    /** 猫在哪里 **/
    public static void petSetScene(String strScene)
    {
        // The request is sent only when PetManager reports a pet. Any scene other than
        // seasideTown, house or roof is replaced by house, so "garden" is sent as "house".
        if(PetManager.hasPet() && null != strScene)
        {
            if (!TextUtils.equals(strScene, "seasideTown") && !TextUtils.equals(strScene, "house")
                    && !TextUtils.equals(strScene, "roof"))
            {
                strScene = "house";
            }

            PetProtocol.SceneRequest req = new PetProtocol.SceneRequest();
            req.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            req.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            req.mRequest_module = CommonProtocol.ModuleEnum.MODULE_pet;
            req.mRequest_scene = strScene;
            Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
        }
    }

    // 设置常态消息
    public static void petSetNormalMessage(String strMsg, int duringTime)
    {
        // Sends the message now, then schedules PetResetMessageTask after duringTime seconds
        // converted to milliseconds, so 5 becomes 5000. The reset is scheduled even when the
        // immediate send was skipped by the null or level check.
        petSetNormalMessage(strMsg);
        XNTimerManager.getInstance().postDelay(new PetResetMessageTask(), duringTime * 1000);
    }

    public static void petSetNormalMessage(String strMsg) {
        // Needs a non-null message and a pet level of 4 or more, so at level 3 the call does
        // nothing. This is the only sender here that uses the two-argument sendMsg with true.
        if (null != strMsg && 4 <= PetCatService.getPetCatCurLev()) {
            PetProtocol.NormalMessageRequest req = new PetProtocol.NormalMessageRequest();
            req.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            req.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            req.mRequest_module = CommonProtocol.ModuleEnum.MODULE_pet;
            req.mRequest_message = strMsg;
            Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject(), true);
        }
    }

    // 设置喂食消息
    public static void petSetFeedMessage(String strMsg)
    {
        // Same null and level-4 guard as the normal message, but sent with the one-argument
        // sendMsg.
        if(null != strMsg && 4 <= PetCatService.getPetCatCurLev())
        {
            PetProtocol.FeedMessageRequest req = new PetProtocol.FeedMessageRequest();
            req.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            req.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            req.mRequest_module = CommonProtocol.ModuleEnum.MODULE_pet;
            req.mRequest_message = strMsg;
            Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
        }
    }

    /** 设置宠物种族 **/
    public static void petSetSpecies(String strSpecies){
        if (null != strSpecies) {
            PetProtocol.SpeciesRequest req = new PetProtocol.SpeciesRequest();
            req.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            req.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            req.mRequest_module = CommonProtocol.ModuleEnum.MODULE_pet;
            req.mReq_species = strSpecies;
            Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
        }
    }

    /** 设置领养状态 **/
    public static void petSetAdoptStatus(String strAdoptStatus){
        if (null != strAdoptStatus) {
            // In guest mode any non-null status is replaced by "keeping" before sending. A null
            // status still sends nothing.
            if (GuestManager.isGuestMode()) {
                strAdoptStatus = "keeping";
            }
            PetProtocol.AdoptStatusRequest req = new PetProtocol.AdoptStatusRequest();
            req.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            req.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            req.mRequest_module = CommonProtocol.ModuleEnum.MODULE_pet;
            req.mReq_adoptStatus = strAdoptStatus;
            Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
        }
    }

    /** 穿宠物 **/
    public static void petSetFigure(String strFigure){
        // strFigure must hold the text of a JSON array. UsingItemsRequest parses it, and if
        // parsing fails its toJSONObject returns null, which sendMsg then receives.
        if (null != strFigure) {
            PetProtocol.UsingItemsRequest req = new PetProtocol.UsingItemsRequest();
            req.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
            req.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
            req.mRequest_module = CommonProtocol.ModuleEnum.MODULE_pet;
            req.mReq_figure = strFigure;
            Android2CocosMsgManager.getInstance().sendMsg(req.toJSONObject());
        }
    }
}
