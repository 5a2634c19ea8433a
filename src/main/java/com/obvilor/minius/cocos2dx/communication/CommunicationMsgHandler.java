/*
 * Handles messages that come back from Cocos for the communication module. handleCocosMsg splits
 * them into acknowledgements, which go to Android2CocosMsgManager by sequence id, and operations.
 * Of the operations, only cocosReady is acted on: it sends an ack, then logs out and logs in
 * again. onModuleLoaded records the newly loaded module in MiniusCocos2dxActivity's gCurModule and
 * gLastModule. It then starts that module's follow-up work: saving the location for map scenes,
 * requesting item lists, and checking for resource updates.
 */
package com.obvilor.minius.cocos2dx.communication;

import android.os.Handler;

import com.obvilor.common.GlobalApp;
import com.obvilor.common.InitFuncPreference;
import com.obvilor.config.LogConfig;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cloakroom.CloakViewController;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.CommunicationProtocol.OperationType;
import com.obvilor.minius.cocos2dx.estate.EstateViewController;
import com.obvilor.minius.cocos2dx.gashapon.CocGashaponViewController;
import com.obvilor.minius.cocos2dx.housedress.HouseDressViewController;
import com.obvilor.minius.cocos2dx.petcloak.PetCloakViewController;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;

import org.json.JSONObject;

public class CommunicationMsgHandler
{
    /**
     * An ack takes precedence, so when ackResult is set, operateType is not examined. Any value
     * other than SUCC counts as a failure; for example, SUCC for seq 7 calls handleAck(7, true).
     */
    public static void handleCocosMsg(int mCallback_seqId, CommonProtocol.CommonVal mCallback_level,
                                   CommonProtocol.ModuleEnum mCallback_module, String operateType,
                                   CommonProtocol.CommonVal ackResult, JSONObject callbackMsg)
    {
        if (ackResult != null)
        {
            Android2CocosMsgManager.getInstance().handleAck(mCallback_seqId, CommonProtocol.CommonVal.SUCC == ackResult);
        }
        else if (operateType != null)
        {
            // A null lookup result is dropped, and cocosReady is the only operation with a case.
            OperationType operation = OperationType.findEnumByStr(operateType);
            if (operation != null)
            {
                switch (operation)
                {
                    case OPERATION_cocosReady:
                    {
                        handleCocosReady(mCallback_seqId);
                        break;
                    }
                }
            }
        }
    }

    private static void handleCocosReady(int mCallback_seqId)
    {
        // 给cocos回ack
        Android2CocosMsgManager.getInstance().sendAck(mCallback_seqId, CommonProtocol.CommonVal.LEVEL_MANAGER, CommonProtocol.ModuleEnum.MODULE_communication, true, "");

        // Each ready signal is first acknowledged, then logout is called before login, in that
        // order.
        Android2CocosMsgManager.getInstance().logout();
        Android2CocosMsgManager.getInstance().login();
    }
    
    static void onModuleLoaded(ModuleEnum mCallback_GotoModule, JSONObject msg)
    {
        // If the module, the message or the Cocos activity is missing, nothing is recorded and
        // gCurModule keeps its old value.
        if (mCallback_GotoModule == null || msg == null || GlobalApp.gMiniusCocos2dxActivity == null)
        {
            return;
        }
        
        LogConfig.i("修改了当前module ", mCallback_GotoModule);
        
        // gLastModule must be read before gCurModule is overwritten; in the reverse order, both
        // would hold the new module.
        MiniusCocos2dxActivity.gLastModule = MiniusCocos2dxActivity.gCurModule;
        MiniusCocos2dxActivity.gCurModule = mCallback_GotoModule;

        LogConfig.i("LOAD MODULE SUCC ", mCallback_GotoModule);

        switch (mCallback_GotoModule)
        {
            case MODULE_house:
            {
                // The saved position string is what Communication.getCurScene reads, so goCurScene
                // returns to this scene.
                GlobalApp.getUserProfile().modifyPosition("house");

                // Only the three map scenes schedule the sign-in check, call sendCacheMsg and set
                // a scene notification.
                scheduleDelayedTask();
                ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).sendCacheMsg();
                MsgNotifyManager.getInstance(GlobalApp.gMainActivity).setLivingRoomMsg();
                ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).setAlumHomeImage();
                break;
            }
            case MODULE_roof:
            {
                GlobalApp.getUserProfile().modifyPosition("roof");
                scheduleDelayedTask();
                ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).sendCacheMsg();
                MsgNotifyManager.getInstance(GlobalApp.gMainActivity).setBalconyMsg();
                break;
            }
            case MODULE_seasideTown:
            {
                GlobalApp.getUserProfile().modifyPosition("seasideTown");
                scheduleDelayedTask();
                ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).sendCacheMsg();
                MsgNotifyManager.getInstance(GlobalApp.gMainActivity).setSeasideTownMsg();
                break;
            }
            case MODULE_cloakRoom:
            {
                CloakViewController.getInstance(GlobalApp.gMainActivity).getMyOwnDressRequest();
                
                CloakViewController.getInstance(GlobalApp.gMainActivity).showMallNewMsgNum();

                // The update-window check is given the top activity and 500. The cloak room mall
                // case below calls only checkUpdate.
                ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop(), 500);
                ResourceUpdateManager.getInstance().checkUpdate();
                break;
            }
            case MODULE_cloakRoomMall:
            {
                CloakViewController.getInstance(GlobalApp.gMainActivity).getOnSaleDressRequest();
                
                ResourceUpdateManager.getInstance().checkUpdate();
                
                break;
            }
            case MODULE_petCloakRoom:
            {
                PetCloakViewController.getInstance().getOwnItemListRequest();

                PetCloakViewController.getInstance().showMallNewMsgNum();

                ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop(), 500);
                
                ResourceUpdateManager.getInstance().checkUpdate();

                break;
            }
            case MODULE_petCloakRoomMall:
            {
                PetCloakViewController.getInstance().getSaleItemListRequest();

                ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop(), 500);
                ResourceUpdateManager.getInstance().checkUpdate();
                break;
            }

            case MODULE_estate:
            {
                EstateViewController.getInstance().getOwnListRequest();

                EstateViewController.getInstance().showMallNewMsgNum();

                ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop(), 500);

                ResourceUpdateManager.getInstance().checkUpdate();

                break;
            }
            case MODULE_estateMall:
            {
                EstateViewController.getInstance().getSaleListRequest();

                ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop(), 500);
                ResourceUpdateManager.getInstance().checkUpdate();
                break;
            }
            case MODULE_houseDress:
            {
                HouseDressViewController.getInstance().getOwnItemListRequest();

                // While the house-dress guide is still needed, both update checks are skipped and
                // only the owned list is requested.
                if (!InitFuncPreference.getInstance().isNeedHouseDressGuide_3_7_0())
                {
                    ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop(), 500);
                    ResourceUpdateManager.getInstance().checkUpdate();
                }

                break;
            }
            case MODULE_gashapon:
            {
                // Gashapon only requests its egg list and runs no resource update checks.
                CocGashaponViewController.getInstance().getEggListRequest();
                break;
            }
            case MODULE_houseMall:
            {
                HouseDressViewController.getInstance().getSaleItemListRequest();

                // Same rule as house dress: the update checks run only once the house-mall guide
                // is no longer needed.
                if (!InitFuncPreference.getInstance().isNeedHouseMallGuide_3_7_0())
                {
                    ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop(), 500);
                    ResourceUpdateManager.getInstance().checkUpdate();
                }

                break;
            }
            case MODULE_neighborHouse:{
                // The neighbor house only sets the neighbor notification.
                MsgNotifyManager.getInstance(GlobalApp.gMainActivity).setNeighborMsg();
                break;
            }
            default:
            {
                break;
            }
        }
        // A null gLastModule means no module was current before this load, so on the first
        // successful load the activity calls gotoLastActivity.
        if(MiniusCocos2dxActivity.gLastModule == null){
            ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).gotoLastActivity();
        }
    }
    
    /**
     * Posts RegisterSignInCheckTask 500 ms later on the Cocos activity's handler. It does nothing
     * if the activity or its handler is null.
     */
    private static void scheduleDelayedTask()
    {
        if (GlobalApp.gMiniusCocos2dxActivity != null)
        {
            Handler handler = ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).getMainHandler();
            if (handler != null)
            {
                handler.postDelayed(new RegisterSignInCheckTask(), 500);
            }
        }
    }
}
