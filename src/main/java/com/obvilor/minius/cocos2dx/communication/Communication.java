/*
 * Builds request messages for the Cocos side and sends them through Android2CocosMsgManager: scene
 * switches, login, logout, memory release, screen capture and design resolution. goCurScene and
 * goTargetScene pick a module from the user's saved location or from an explicit target. Each
 * loadX method gathers that module's init data and passes it to sendLoadModuleRequest. Every
 * request takes a fresh sequence id from Android2CocosMsgManager, and where a reply is handled, a
 * callback is registered under that id before the message is sent. Load requests read and set the
 * shared static module state on MiniusCocos2dxActivity.
 */
package com.obvilor.minius.cocos2dx.communication;

import android.os.Build;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.minius.MiniusMainActivity;
import com.obvilor.minius.cocos2dx.MapLoadingLayoutManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonVal;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.ModuleEnum;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.CommunicationProtocol.CaptureScreenRequest;
import com.obvilor.minius.cocos2dx.communication.CommunicationProtocol.LoadModuleRequest;
import com.obvilor.minius.cocos2dx.communication.CommunicationProtocol.LoginRequest;
import com.obvilor.minius.cocos2dx.communication.CommunicationProtocol.LogoutRequest;
import com.obvilor.minius.cocos2dx.communication.CommunicationProtocol.ReleaseMemoryRequest;
import com.obvilor.minius.cocos2dx.communication.CommunicationProtocol.SetDesignResolutionRequest;
import com.obvilor.minius.cocos2dx.gashapon.CocGashapon;
import com.obvilor.minius.cocos2dx.house.House;
import com.obvilor.minius.cocos2dx.housedress.HouseDress;
import com.obvilor.minius.cocos2dx.housedress.HouseDressViewController;
import com.obvilor.minius.cocos2dx.housedress.HouseMall;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouse;
import com.obvilor.minius.cocos2dx.neighborhouse.NeighborHouseViewController;
import com.obvilor.minius.cocos2dx.petcloak.PetMall;
import com.obvilor.minius.cocos2dx.petfightgame.PetFightGame;
import com.obvilor.minius.cocos2dx.seasidetown.SeaSideTown;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.userguidetask.UGTaskManager;
import com.obvilor.service.neighbor.NeighborDataStruct;
import com.obvilor.service.neighbor.NeighborUtils;
import com.obvilor.utils.ScreenShootUtil;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONArray;

// 向cocos发送切换场景、登录登出等消息
public class Communication
{
    public static boolean gNeedForceSendMsg = false;

    /**
     * Reloads the scene matching the saved location, with the same result as goTargetScene(null).
     */
    public static void goCurScene()
    {
        goTargetScene(getCurScene());
    }
    
    /**
     * Dispatches to the loadX method for the target module; enum values with no case here do
     * nothing.
     */
    public static void goTargetScene(CommonProtocol.ModuleEnum targetModule)
    {
        // 传入null时由当前场景决定要去哪里
        if (targetModule == null)
        {
            targetModule = getCurScene();
        }

        switch (targetModule)
        {
            case MODULE_house:
                loadHouse();
                // Only the three map scenes (house, roof and seaside town) also send a vertical
                // design resolution. When a module is already loaded, the load request is posted
                // 500 ms later, so this message is sent to Cocos before it.
                setDesignResolution(true);
                break;
            case MODULE_roof:
                loadRoof();
                setDesignResolution(true);
                break;
            case MODULE_houseDress:
                // Any location other than "roof", including "seasideTown" or null, passes "house"
                // as the page source.
                loadHouseDress(TextUtils.equals("roof", GlobalApp.getUserProfile().getMyLocation()) ? "roof" : "house"); // 用当前场景作为进入换装的源头
                break;
            case MODULE_houseMall:
                loadHouseMall(TextUtils.equals("roof", GlobalApp.getUserProfile().getMyLocation()) ? "roof" : "house");
                break;
            case MODULE_seasideTown:
                loadSeasideTown();
                setDesignResolution(true);
                break;
            case MODULE_cloakRoom:
                loadCloakRoom();
                break;
            case MODULE_cloakRoomMall:
                loadCloakRoomMall();
                break;
            case MODULE_petCloakRoom:
                loadPetCloakRoom();
                break;
            case MODULE_petCloakRoomMall:
                loadPetCloakRoomMall();
                break;
            case MODULE_estate:
                loadEstate();
                break;
            case MODULE_estateMall:
                loadEstateMall();
                break;
            case MODULE_neighborHouse:
                // The visit's mCid is checked with NeighborUtils.hasSupportedToday, and that
                // result goes into the init data together with the visit data.
                NeighborDataStruct.VisitInfoData visitData = NeighborHouseViewController.getInstance().getVisitData();
                JSONArray initData = NeighborHouse.getInitDate( visitData , NeighborUtils.hasSupportedToday(visitData.mCid) );
                loadNeighborHouse(initData);
                break;
            case MODULE_petFightGame:
                loadPetFightGame();
                break;
            case MODULE_gashapon:
                loadGashapon();
                break;
        }
    }

    // 根据用户当前位置判断所在场景
    public static ModuleEnum getCurScene()
    {
        // Maps location strings: "roof" and "seasideTown" go to their own modules, while "house"
        // and any other value go to MODULE_house. These are the same strings that
        // CommunicationMsgHandler.onModuleLoaded stores through modifyPosition.
        return GlobalApp.getUserProfile().getMyLocation().equals("roof") ? ModuleEnum.MODULE_roof :
                    GlobalApp.getUserProfile().getMyLocation().equals("seasideTown") ? ModuleEnum.MODULE_seasideTown :
                        GlobalApp.getUserProfile().getMyLocation().equals("house") ? ModuleEnum.MODULE_house : ModuleEnum.MODULE_house;
    }
    
    public static void loadCloakRoom()
    {
        // The cloak room gets an empty init array.
        JSONArray data = new JSONArray();

        sendLoadModuleRequest(ModuleEnum.MODULE_cloakRoom, data);
    }
    
    public static void loadCloakRoomMall()
    {
        JSONArray data = new JSONArray();

        sendLoadModuleRequest(ModuleEnum.MODULE_cloakRoomMall, data);
    }
    
    public static void loadSeasideTown()
    {
        // The user-guide hook runs before the load request is built or sent.
        UserGuide.startAtSeasideTown();
        sendLoadModuleRequest(ModuleEnum.MODULE_seasideTown, SeaSideTown.getInitData());
    }
    
    public static void loadHouse()
    {
        UserGuide.startAtHouse();
        sendLoadModuleRequest(ModuleEnum.MODULE_house, House.getInitData());
    }
    
    public static void loadRoof()
    {
        UserGuide.startAtRoof();
        // Entering the roof resolves the "adoptPet" guide task, and the roof reuses House's init
        // data.
        UGTaskManager.getInstance().resolveTask("adoptPet");

        sendLoadModuleRequest(ModuleEnum.MODULE_roof, House.getInitData());
    }

    public static void loadHouseDress(String pageFrom)
    {
        sendLoadModuleRequest(ModuleEnum.MODULE_houseDress, HouseDress.getInitData(pageFrom));
    }

    public static void loadHouseMall(String pageFrom)
    {
        sendLoadModuleRequest(ModuleEnum.MODULE_houseMall, HouseMall.getInitData(pageFrom));
    }

    public static void loadPetCloakRoom()
    {
        JSONArray data = new JSONArray();

        sendLoadModuleRequest(ModuleEnum.MODULE_petCloakRoom, data);
        
        // The statistics event is recorded after the load request has been sent or queued.
        UmengStatistics.getInstance().uploadPetEvent(GlobalApp.gMainActivity, UmengStatistics.PetEvent.PET_EVENT_toCloakRoom);
    }

    public static void loadPetCloakRoomMall()
    {
        // Defaults to passing false to PetMall.getInitData.
        loadPetCloakRoomMall(false);
    }

    public static void loadPetCloakRoomMall(boolean needShowLoadingPage)
    {
        // needShowLoadingPage only shapes PetMall's init data; the loading-page choice in
        // sendLoadModuleRequest does not read it.
        sendLoadModuleRequest(ModuleEnum.MODULE_petCloakRoomMall, PetMall.getInitData(needShowLoadingPage));
        UmengStatistics.getInstance().uploadPetEvent(GlobalApp.gMainActivity, UmengStatistics.PetEvent.PET_EVENT_toCloakRoomMall);
    }

    public static void loadEstate()
    {
        JSONArray data = new JSONArray();

        sendLoadModuleRequest(ModuleEnum.MODULE_estate, data);
    }

    public static void loadEstateMall()
    {
        JSONArray data = new JSONArray();

        sendLoadModuleRequest(ModuleEnum.MODULE_estateMall, data);
    }

    public static void loadNeighborHouse(JSONArray data){
        sendLoadModuleRequest(ModuleEnum.MODULE_neighborHouse, data);
    }
    
    public static void loadPetFightGame()
    {
        sendLoadModuleRequest(ModuleEnum.MODULE_petFightGame, PetFightGame.getInitData());
    }

    public static void loadGashapon()
    {
        sendLoadModuleRequest(ModuleEnum.MODULE_gashapon, CocGashapon.getInitData());
    }

    /**
     * Shared path for every module load. It builds the request, marks a load in progress, and
     * registers a LoadModuleCallback for the sequence id. Then it either sends at once or shows a
     * loading page and sends 500 ms later.
     */
    private static void sendLoadModuleRequest(ModuleEnum mRequest_loadModule, JSONArray mRequest_initData)
    {
        LoadModuleRequest request = new LoadModuleRequest();
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonVal.LEVEL_MANAGER;
        // The request is addressed to the communication module at manager level, and the target
        // module travels in mRequest_loadModule.
        request.mRequest_module = ModuleEnum.MODULE_communication;
        request.mRequest_loadModule = mRequest_loadModule;
        request.mRequest_initData = mRequest_initData;

        // This flag is set before the callback is registered or any message is sent, and this
        // method never clears it.
        MiniusCocos2dxActivity.gModuleIsLoading = true;
        
        // The callback is registered before any send, so a reply to this sequence id, including
        // one to the immediate send below, finds it.
        Android2CocosMsgManager.getInstance().putA2CMsgCallback(request.mRequest_seqId, new LoadModuleCallback(mRequest_loadModule, request));
        
        // 已有模块时先按目标场景显示载入页，再延时发送加载请求
        if (MiniusCocos2dxActivity.gCurModule != null)
        {
            // Seaside town on either side of the switch gets the show(..., true, 15) page, unless
            // the target is gashapon. For example, house to seasideTown and seasideTown to roof
            // take this branch, but seasideTown to gashapon does not.
            if ( (ModuleEnum.MODULE_seasideTown == MiniusCocos2dxActivity.gCurModule || ModuleEnum.MODULE_seasideTown == mRequest_loadModule) && ModuleEnum.MODULE_gashapon != mRequest_loadModule)
            {
                MapLoadingLayoutManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, true, 15);
            }
            else if (ModuleEnum.MODULE_gashapon == mRequest_loadModule || ModuleEnum.MODULE_houseDress == mRequest_loadModule){
                // 扭蛋和换装不显示载入页
            }else if (ModuleEnum.MODULE_houseMall == MiniusCocos2dxActivity.gCurModule && !HouseDressViewController.gNeedShowLoadingPageWhenHouseMallModule)
            {
                // Leaving the house mall while the flag is false shows no loading page and only
                // sets the flag. The next switch out of the house mall, with the flag still true,
                // falls through to the default page.
                HouseDressViewController.gNeedShowLoadingPageWhenHouseMallModule = true;
            }
            else
            {
                // This is the default page for all other switches, for example house to roof. In
                // every branch above, the request is then posted to the main activity's handler
                // and sent 500 ms later by SendMsgTask.
                MapLoadingLayoutManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, false, 15);
            }

            ((MiniusMainActivity)GlobalApp.gMainActivity).getMainHandler().postDelayed(new SendMsgTask(request), 500);
        }
        // 尚无当前模块时直接发送
        else
        {
            // On the first load there is no current module, so no loading page is shown and
            // nothing is delayed.
            Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject(), true);
        }
    }
    
    public static void commLogin(String meName, String spouseName, boolean iamBoy, boolean isGuest)
    {
        // A null name for either person drops the login silently, with no message sent and no
        // callback registered.
        if (meName == null || spouseName == null)
        {
            return;
        }
        
        LoginRequest request = new LoginRequest();
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonVal.LEVEL_MANAGER;
        request.mRequest_module = ModuleEnum.MODULE_communication;
        // The guest flag is sent as the string "true" or "false", not as a boolean.
        if (isGuest)
        {
            request.mRequest_isGuest = "true";
        } 
        else
        {
            request.mRequest_isGuest = "false";
        }
        
        // The spouse's sex is always set to the opposite of the user's.
        if (iamBoy)
        {
            request.mRequest_meSex = "boy";
            request.mRequest_spouseSex = "girl";
        }
        else
        {
            request.mRequest_meSex = "girl";
            request.mRequest_spouseSex = "boy";
        }
        
        request.mRequest_meName = meName;
        request.mRequest_spouseName = spouseName;

        // API 21 (Lollipop) and later report the status bar as included in the view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            request.mRequest_isStatusbarIncludeInView = "true";
        } else {
            request.mRequest_isStatusbarIncludeInView = "false";
        }
        
        LoginSuccCallback callback = new LoginSuccCallback();
        Android2CocosMsgManager.getInstance().putA2CMsgCallback(request.mRequest_seqId, callback);
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject(), true);
    }
    
    public static void commLogout()
    {
        LogoutRequest request = new LogoutRequest();
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonVal.LEVEL_MANAGER;
        request.mRequest_module = ModuleEnum.MODULE_communication;
        
        LogoutCallback callback = new LogoutCallback();
        Android2CocosMsgManager.getInstance().putA2CMsgCallback(request.mRequest_seqId, callback);
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject(), true);
    }
    
    public static void commReleaseMemory()
    {
        ReleaseMemoryRequest request = new ReleaseMemoryRequest();
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonVal.LEVEL_MANAGER;
        request.mRequest_module = ModuleEnum.MODULE_communication;
        
        // No callback is registered, so nothing in this class handles a reply for this sequence
        // id.
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject(), true);
    }
    
    public static void commCaptureScreen()
    {
        CaptureScreenRequest request = new CaptureScreenRequest();
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonVal.LEVEL_MANAGER;
        request.mRequest_module = ModuleEnum.MODULE_communication;
        // The capture path is taken from ScreenShootUtil's shared main bitmap path name, and the
        // reply goes to FrostedGlassCallback.
        request.path = ScreenShootUtil.gMiniusMainBitmapPathName;
        
        FrostedGlassCallback callback = new FrostedGlassCallback();
        Android2CocosMsgManager.getInstance().putA2CMsgCallback(request.mRequest_seqId, callback);
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject(), true);
    }

    public static void setDesignResolution(boolean mReq_isVertical)
    {
        SetDesignResolutionRequest request = new SetDesignResolutionRequest();
        request.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
        request.mRequest_level = CommonVal.LEVEL_MANAGER;
        request.mRequest_module = ModuleEnum.MODULE_communication;
        // Only the orientation flag is sent, and every caller in this class passes true. No
        // callback is registered for a reply.
        request.mReq_isVertical = mReq_isVertical;
        Android2CocosMsgManager.getInstance().sendMsg(request.toJSONObject(), true);
    }
}
