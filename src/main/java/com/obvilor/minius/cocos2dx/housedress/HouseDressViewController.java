/*
 * Connects the house-decoration screens, a dress-up view (HouseDress) and a mall (HouseMall), to
 * the furniture, menu and recycle services. Each request method fills a service event, tags it
 * with the stored handler's string and passes it to ServiceDispatcher. Replies come back through
 * hookHandleMessage, which picks a private handler by event type; that handler updates the Cocos
 * view, the user profile, toasts, tasks and statistics. hookInit must run before any request
 * because it stores the handler and subscribes to EventBus and FurnitureService events;
 * hookDestroy undoes both. Public static flags carry the guide and resource-update state across
 * calls. Opening the dress-up view runs in stages: an update check, an optional update dialog, a
 * house archive query, a roof archive query, and finally loadCurrentHouseDress.
 */
package com.obvilor.minius.cocos2dx.housedress;

import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.common.InitFuncPreference;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.BusResourceCheckSuccEvent;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MapLoadingLayoutManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.minius.msgnotifymanager.ResourceUpdatePreference;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.furniture.FurnitureDataStruct;
import com.obvilor.service.furniture.FurnitureFileManager;
import com.obvilor.service.furniture.FurnitureService;
import com.obvilor.service.menu.MenuService;
import com.obvilor.service.recycle.RecycleService;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.CommonUtils;
import com.obvilor.utils.NetworkUtils;
import com.obvilor.utils.XNDecimalFormatUtils;
import com.obvilor.utils.fileUtils.FileUtils;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single shared controller reached through getInstance; the Cocos-facing request methods and the
 * reply handlers all work through this one object and its handler.
 */
public class HouseDressViewController {
    /**
     * Built lazily by ensureInstance and kept for the life of the process; nothing here resets it.
     */
    private static HouseDressViewController instance = null;
    private HouseDressViewController()
    {
        // The private constructor is reached only from ensureInstance, so init runs once per
        // instance.
        init();
    }
    /**
     * Null until hookInit sets it. Every request method calls handler.toString(), so calling one
     * before hookInit throws a NullPointerException. The same handler is registered with
     * PresenterDispatcher to receive FurnitureService replies.
     */
    private Handler handler = null;
    public static HouseDressViewController getInstance()
    {
        // The unlocked null check avoids taking the class lock once the instance exists;
        // ensureInstance repeats the check under the lock.
        if (null == instance) {
            ensureInstance();
        }
        return instance;
    }
    private static synchronized void ensureInstance()
    {
        // Second check inside the synchronized method, so a caller that waited on the lock reuses
        // the instance built by the first caller instead of creating another.
        if (null == instance) {
            instance = new HouseDressViewController();
        }
    }
    private void init() {
    }

    /**
     * Don't change this function's name, use it on hooked
     * @param h
     */
    public void hookInit(Handler h)
    {
        // Registers this object with the default EventBus so onUserEvent receives resource-check
        // events, then makes the handler follow FurnitureService events.
        EventBus.getDefault().register(this);
        handler = h;
        PresenterDispatcher.getInstance().followEvent(FurnitureService.class.getCanonicalName(), handler);
    }
    /**
     * Don't change this function's name, use it on hooked
     * @param h
     */
    public void hookDestroy(Handler h)
    {
        // Unfollows with the stored handler field, not the argument h, so it removes the handler
        // registered in hookInit. The field itself is not cleared.
        EventBus.getDefault().unregister(this);
        PresenterDispatcher.getInstance().unFollowEvent(FurnitureService.class.getCanonicalName(), handler);
    }

    /**
     * Don't change this function's name, use it on hooked
     *
     * @param baseEvent
     */
    public void hookHandleMessage(BaseEvent baseEvent)
    {
        // Chooses one handler by the event's runtime type and ignores events of any other type.
        // The handlers read the request fields (mReq_*) back from the reply event to recover
        // context such as afterSave, location or isLoading.
        if(baseEvent instanceof MenuService.ModifyDecoration){
            MenuService.ModifyDecoration ev = (MenuService.ModifyDecoration)baseEvent;
            handleModifyDecoration(ev);
        }else if(baseEvent instanceof FurnitureService.GetOwnItemList){
            FurnitureService.GetOwnItemList ev = (FurnitureService.GetOwnItemList)baseEvent;
            handleOwnItemList(ev);
        }else if(baseEvent instanceof FurnitureService.GetSaleItemsList){
            FurnitureService.GetSaleItemsList ev = (FurnitureService.GetSaleItemsList)baseEvent;
            handleSaleItemsList(ev);
        }else if(baseEvent instanceof FurnitureService.BuyFurnitureList){
            FurnitureService.BuyFurnitureList ev = (FurnitureService.BuyFurnitureList)baseEvent;
            handleBuyFurnitureList(ev);
        }else if(baseEvent instanceof RecycleService.RecycleItems){
            RecycleService.RecycleItems ev = (RecycleService.RecycleItems)baseEvent;
            handleRecycleItems(ev);
        }else if(baseEvent instanceof FurnitureService.GetArchiveList){
            FurnitureService.GetArchiveList ev = (FurnitureService.GetArchiveList)baseEvent;
            handleArchiveList(ev);
        }else if(baseEvent instanceof FurnitureService.CreateArchive){
            FurnitureService.CreateArchive ev = (FurnitureService.CreateArchive)baseEvent;
            handleCreateArchive(ev);
        }else if(baseEvent instanceof FurnitureService.ReplaceArchive){
            FurnitureService.ReplaceArchive ev = (FurnitureService.ReplaceArchive)baseEvent;
            handleReplaceArchive(ev);
        }else if(baseEvent instanceof FurnitureService.DeleteArchive){
            FurnitureService.DeleteArchive ev = (FurnitureService.DeleteArchive)baseEvent;
            handleDeleteArchive(ev);
        }

    }
    /**
     * True while a first-run guide is on screen. onUserEvent skips list refreshes while it is set;
     * dismissGuideView and the non-guide branches clear it.
     */
    public static boolean gIsInGuideView = false;
    /**
     * Set when houseDressCheckUpdateRequest starts. houseDressUpdateResFinish clears it, and so
     * does loadCurrentHouseDress when the app is in the foreground.
     */
    public static boolean gIsCloakRoomWaitCheck = false;
    /**
     * Picks the tab that loadCurrentHouseDress opens: true gives "house", false gives "roof".
     */
    public static boolean gIsToHouseView = true;
    /**
     * Cleared only when a failed update sends the user back to the mall; nothing here sets it back
     * to true.
     */
    public static boolean gNeedShowLoadingPageWhenHouseMallModule = true;
    /**
     * 我的 -> 换装 -> 装扮引导
     */
    public void getOwnItemListRequest(){
        // The guide shows once. The preference is marked as shown before the guide opens, so the
        // next call takes the else branch. While the guide is up no list request goes out;
        // dismissGuideView sends one later.
        if(InitFuncPreference.getInstance().isNeedHouseDressGuide_3_7_0()){
            //do Guide
            gIsInGuideView = true;
            InitFuncPreference.getInstance().setHouseDressHasShowGuide_3_7_0();
            HouseDress.showGuideView();
        }else{
            gIsInGuideView = false;
            FurnitureService.GetOwnItemList ev = new FurnitureService.GetOwnItemList();
            ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
        }
    }
    /**
     * 我的 -> 换装 -> 装扮引导
     * @param ev
     */
    private void handleOwnItemList(FurnitureService.GetOwnItemList ev){
        // A failed reply is dropped without a toast, so the view keeps whatever owned list it
        // already had.
        if(Transaction.Status.SUCCESS == ev.mStatus){
            HouseDress.setOwnHouseDress(HouseDressUtils.convertFurnitureStructToOwnCocArr(ev.mRes_ownList));
        }
    }
    /**
     * 我的 -> 换装 -> 商城引导
     */
    public void getSaleItemListRequest(){
        // The mall's new-item flag is cleared on every visit, whether or not the guide shows.
        ResourceUpdatePreference.setFurnitureMallNew(false);
        if(InitFuncPreference.getInstance().isNeedHouseMallGuide_3_7_0()){
            //do Guide
            gIsInGuideView = true;
            InitFuncPreference.getInstance().setHouseMallHasShowGuide_3_7_0();
            HouseMall.showGuideView();
        }else{
            gIsInGuideView = false;
            FurnitureService.GetSaleItemsList ev = new FurnitureService.GetSaleItemsList();
            ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
        }
        // The balance refresh runs in both branches, including while the mall guide is open.
        GlobalApp.gGlobalApp.refreshBalanceRequest();
    }
    /**
     * 我的 -> 换装 -> 商城 -GUIDE-> handleSaleItemsList
     * @param ev
     */
    private void handleSaleItemsList(FurnitureService.GetSaleItemsList ev){
        // As with the owned list, a failed reply is ignored.
        if(Transaction.Status.SUCCESS == ev.mStatus){
            HouseMall.setSaleHouseDress(HouseDressUtils.convertFurnitureStructToSaleCocArr(ev.mRes_saleList));
        }
    }
    public void dismissGuideView(){
        // The checks that were skipped while the guide was open run now: the update window check
        // on the top activity with a delay argument of 500, then a new update check.
        gIsInGuideView = false;
        ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop(), 500);
        ResourceUpdateManager.getInstance().checkUpdate();

        // Only the dress-up module asks for owned items; every other module, not only the mall,
        // asks for sale items.
        if(CommonProtocol.ModuleEnum.MODULE_houseDress == MiniusCocos2dxActivity.gCurModule){
            FurnitureService.GetOwnItemList ev = new FurnitureService.GetOwnItemList();
            ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
        }else{
            FurnitureService.GetSaleItemsList ev = new FurnitureService.GetSaleItemsList();
            ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
        }
    }
    /**
     * 我的 -> 换装 -> 回收
     * @param recycleList
     */
    public void recycleItemsRequest(JSONArray recycleList)
    {
        // The type "furniture" travels with the request and comes back in the reply.
        // handleRecycleItems ignores recycle replies that carry any other type.
        RecycleService.RecycleItems ev = new RecycleService.RecycleItems();
        ev.mReq_type = "furniture";
        ev.mReq_list = recycleList;
        ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
    }
    /**
     * 我的 -> 换装 -> 回收 -GUIDE-> recycleItemResult
     * @param ev
     */
    private void handleRecycleItems(RecycleService.RecycleItems ev)
    {
        // Failure is checked at two levels: first the transport status, then the server's mResult.
        // HouseDress hears the result only when the transport succeeded; a network failure shows
        // only a toast.
        if (TextUtils.equals("furniture", ev.mReq_type)) {
            if (Transaction.Status.SUCCESS == ev.mStatus) {
                HouseDress.recycleItemResult(ev.mResult);
                if (ev.mResult) {
                    ResourceUpdateManager.getInstance().checkUpdate();//检查更新

                    //DataEye
                    if (ev.mRes_gainCandy > 0) {
                        DataEyeManager.gain("回收家具获得", "糖果", ev.mRes_gainCandy, ev.mRes_candy);
                    }
                    if (ev.mRes_gainDiamond > 0) {
                        DataEyeManager.gain("回收家具获得", "钻石", ev.mRes_gainDiamond, ev.mRes_diamond);
                    }
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收成功", CustomToast.ToastType.SUCCESS);
                } else {
                    // mResult false on a successful transport is reported as insufficient
                    // quantity.
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("数量不足", CustomToast.ToastType.NULL);
                }
            } else {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦", CustomToast.ToastType.NULL);
            }
        }
    }
    public void modifyHouseDressRequest(JSONArray houseArr, JSONArray roofArr, String afterSave)
    {
        // The progress HUD (numeric argument 20) stays up until handleModifyDecoration dismisses
        // it. afterSave names the screen to show after a successful save and is read back from the
        // reply. An empty houseArr or roofArr leaves that part unchanged.
        CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "装扮中...",20);
        MenuService.ModifyDecoration ev = new MenuService.ModifyDecoration();
        ev.mReq_afterSave = afterSave;
        ev.mReq_houseArr = houseArr;
        ev.mReq_roofArr = roofArr;
        ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
    }
    /**
     * 需要处理更新
     * @param ev
     */
    private void handleModifyDecoration(MenuService.ModifyDecoration ev){
        // The HUD is dismissed before the status is checked, so it closes on failure as well.
        CustomProgressHUDManager.getInstance().dismiss();
        if (Transaction.Status.SUCCESS == ev.mStatus) {
            // An empty array leaves that profile field as it was. After saving, Role reloads both
            // house and roof from the profile, so a part that was not sent keeps its previous
            // value on screen.
            if (ev.mReq_houseArr.length() > 0) {
                GlobalApp.getUserProfile().setHouseInfo(ev.mReq_houseArr.toString());
            }
            if (ev.mReq_roofArr.length() > 0) {
                GlobalApp.getUserProfile().setRoofInfo(ev.mReq_roofArr.toString());
            }
            GlobalApp.getUserProfile().saveUserInfoToFile();
            Role.setHouse(GlobalApp.getUserProfile().getHouseInfo());
            Role.setRoof(GlobalApp.getUserProfile().getRoofInfo());

            // Navigation after a save depends on the module. In dress-up, afterSave can lead to
            // the mall, back to a dress-up view, or home. In the mall, only the quick-dress values
            // are handled specially.
            if (CommonProtocol.ModuleEnum.MODULE_houseDress == MiniusCocos2dxActivity.gCurModule) {
                CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("装扮成功", CustomToast.ToastType.SUCCESS);
                // Maps afterSave to a code from 0 to 5; any other value leaves -1. For example,
                // "recycle" gives 4, which calls showAfterSaveView("recycle"). Code 5 ("back") and
                // -1 both reach the default branch below, so both return to the current scene and
                // close activities below the Cocos one. A null afterSave would throw when switched
                // on.
                int type = -1;
                switch (ev.mReq_afterSave) {
                    case "mall_house": {
                        type = 0;
                    }
                    break;
                    case "mall_roof": {
                        type = 1;
                    }
                    break;
                    case "dress_house": {
                        type = 2;
                    }
                    break;
                    case "dress_roof": {
                        type = 3;
                    }
                    break;
                    case "recycle": {
                        type = 4;
                    }
                    break;
                    case "back": {
                        type = 5;
                    }//回到主页
                    break;
                    default: {

                    }
                }
                switch (type) {
                    case 0: {
                        Communication.loadHouseMall("house");
                    }
                    break;
                    case 1: {
                        Communication.loadHouseMall("roof");
                    }
                    break;
                    case 2: {
                        HouseDress.showAfterSaveView("dress_house");
                    }
                    break;
                    case 3: {
                        HouseDress.showAfterSaveView("dress_roof");
                    }
                    break;
                    case 4: {
                        HouseDress.showAfterSaveView("recycle");
                    }
                    break;
                    default: {
                        Communication.goCurScene();
                        MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
                    }
                }
                // A non-empty house array is counted as a house save. Everything else is counted
                // as a roof save, including the case where both arrays are empty.
                if (ev.mReq_houseArr.length() > 0) {
                    UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.FurnitureEvent_saveHouseDressSucc);
                }else{
                    UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp,UmengStatistics.Event_3_8_0.FurnitureEvent_saveRoofDressSucc);
                }

            } else if (CommonProtocol.ModuleEnum.MODULE_houseMall == MiniusCocos2dxActivity.gCurModule) {
                CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("装扮成功", CustomToast.ToastType.SUCCESS);
                int type = -1;
                // Quick dress from the mall: "dress_house" or "dress_roof" starts the
                // resource-update check for that tab before the dress-up view opens. Other values
                // return to the current scene.
                switch (ev.mReq_afterSave) {
                    case "dress_house": {
                        type = 0;
                    }
                    break;
                    case "dress_roof": {
                        type = 1;
                    }
                    break;
                    default: {
                    }
                }
                switch (type) {//快速装扮
                    case 0: {
                        houseDressCheckUpdateRequest(true);
                        UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.FurnitureEvent_sampleHouseQuickDressSucc);
                    }
                    break;
                    case 1: {
                        houseDressCheckUpdateRequest(false);
                        UmengStatistics.getInstance().upload3_8_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_8_0.FurnitureEvent_sampleRoofQuickDressSucc);
                    }
                    break;
                    default: {
                        Communication.goCurScene();
                        MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
                    }
                }
            }
            //任务
            TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_DECORATE);/** 任务 装扮 */
        } else {

            // The decorate task is resolved for every successful save in any module. A failed save
            // only shows a toast and leaves the profile unchanged.
            CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("网络不给力哦", CustomToast.ToastType.FAIL);
        }
    }
    /**
     * 我的 -> 换装 -> 商城 -> 购买
     *
     * @param saleStructList 想要购买的物品列表
     */
    public void buyHouseDressRequest(List<FurnitureDataStruct.FurnitureStruct> saleStructList) {
        // The HUD (numeric argument 20) is dismissed by handleBuyFurnitureList, which calls
        // setBuyItemsResult on every path, both success and failure.
        CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "购买中...", 20);
        FurnitureService.BuyFurnitureList ev = new FurnitureService.BuyFurnitureList();
        ev.mReq_buyList = saleStructList;
        ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
    }
    /**
     * 我的 -> 换装 -> 商城 -> 购买 -GUIDE-> handleBuyFurnitureList
     *
     * @param ev
     */
    private void handleBuyFurnitureList(FurnitureService.BuyFurnitureList ev) {
        // There are three outcomes: transport failure, server refusal (mResult false) and success.
        // Only success resolves the buy task and records spending.
        CustomProgressHUDManager.getInstance().dismiss();
        if (Transaction.Status.SUCCESS == ev.mStatus) {
            if (ev.mResult) {
                TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_BUY_FURNITURE);//任务

                // Each currency's loss is recorded only when it was actually spent. For example,
                // costing 0 candy and 5 diamonds logs one diamond entry with the remaining
                // mRes_diamond.
                if (ev.mRes_costCandy > 0) {
                    //Data Eye
                    DataEyeManager.lost("购买家具失去", "糖果", ev.mRes_costCandy, ev.mRes_candy);
                }
                if (ev.mRes_costDiamond > 0) {
                    //Data Eye
                    DataEyeManager.lost("购买家具失去", "钻石", ev.mRes_costDiamond, ev.mRes_diamond);
                }
                UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.furnitureEvent_successBuyFurniture);//******success buy furniture
                HouseMall.setBuyItemsResult(true);
            } else {
                CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("购买失败", CustomToast.ToastType.FAIL);
                HouseMall.setBuyItemsResult(false);
            }
        } else {
            CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("网络不给力哦", CustomToast.ToastType.NULL);
            HouseMall.setBuyItemsResult(false);
        }
    }
    /**
     * 我的 -> 换装 -> 查询装扮档
     * @param location
     * @param isLoadingCloakRoom False:仅查询装扮档 True:装扮档获取后，加载配置
     */
    private void requestArchiveList(String location, final boolean isLoadingCloakRoom){
        // isLoadingCloakRoom is sent as mReq_isLoading and returns in the reply. That is how
        // handleArchiveList tells the loading stages apart from a plain archive query.
        FurnitureService.GetArchiveList ev = new FurnitureService.GetArchiveList();
        ev.mReq_location = location;
        ev.mReq_isLoading = isLoadingCloakRoom;
        ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
    }
    /**
     * A plain query whose reply goes to HouseDress.setArchives. Callers in this class show a HUD
     * first, and the reply dismisses it.
     */
    public void getArchivesRequest(String location) {
        requestArchiveList(location, false);
    }

    /**
     * 我的 -> 换装 -> 查询装扮档 -GUIDE-> handleArchiveList
     * @param ev
     */
    private void handleArchiveList(FurnitureService.GetArchiveList ev){

        // During loading, a "house" reply starts the "roof" query, and any other location ends the
        // stages by opening the view. The reply's status and list are not read on this path.
        if (ev.mReq_isLoading) {
            //当前
            if (TextUtils.equals(ev.mReq_location, "house")) {
                //装扮档1
                requestArchiveList("roof", true);
            }else{
                //装扮档2
                loadCurrentHouseDress();
            }

        } else {
            // Only plain queries dismiss the HUD; during the loading stages the map loading layout
            // stays up instead.
            CustomProgressHUDManager.getInstance().dismiss();
            if (Transaction.Status.SUCCESS == ev.mStatus) {
                HouseDress.setArchives(ev.mReq_location, convertArchiveListToJson(ev.mRes_list));
            }
        }

    }
    /**
     * 我的 -> 换装 -> 存档
     * @param location
     * @param previewPath
     * @param furnitureSet
     */
    public void createArchiveRequest(String location, String previewPath, JSONArray furnitureSet) {
        // The preview is copied into the archive image directory under the fixed name "temp". The
        // request points at that copy by directory and file name, not at previewPath. The HUD
        // (numeric argument 30) is dismissed by handleCreateArchive.
        CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "", 30);
        String destFileDir = FurnitureFileManager.getArchiveImageDir();
        FileUtils.copyFile(previewPath, destFileDir + File.separator + "temp");

        FurnitureService.CreateArchive ev = new FurnitureService.CreateArchive();
        ev.mReq_location = location;
        ev.mReq_furnitureArr = furnitureSet;
        ev.mReq_filePath = destFileDir;
        ev.mReq_fileName = "temp";
        ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
    }
    /**
     * 我的 -> 换装 -> 存档 -GUIDE-> handleCreateArchive
     *
     * @param ev
     */
    private void handleCreateArchive(FurnitureService.CreateArchive ev) {
        // The HUD is dismissed, then shown again on success while getArchivesRequest refreshes the
        // list for the same location. handleArchiveList closes it again when the refresh arrives.
        CustomProgressHUDManager.getInstance().dismiss();
        if (Transaction.Status.SUCCESS == ev.mStatus) {
            if (ev.mRes_isSucc) {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("存档成功", CustomToast.ToastType.SUCCESS);
                //更新状态
                CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "", 30);
                getArchivesRequest(ev.mReq_location);
            } else {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("存档失败", CustomToast.ToastType.FAIL);
            }
        } else {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦", CustomToast.ToastType.FAIL);
        }
    }
    /**
     * 我的 -> 换装 -> 存档替换
     * @param location
     * @param previewPath
     * @param date
     * @param furnitureSet
     */
    public void replaceArchiveRequest(String location, String previewPath, String date, JSONArray furnitureSet) {
        // The preview file is handled the same way as in createArchiveRequest; date identifies
        // which archive is being replaced.
        CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "", 30);
        String destFileDir = FurnitureFileManager.getArchiveImageDir();
        FileUtils.copyFile(previewPath, destFileDir + File.separator + "temp");

        FurnitureService.ReplaceArchive ev = new FurnitureService.ReplaceArchive();
        ev.mReq_location = location;
        ev.mReq_replaceDate = date;
        ev.mReq_furnitureArr = furnitureSet;
        ev.mReq_filePath = destFileDir;
        ev.mReq_fileName = "temp";
        ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
    }
    /**
     * 我的 -> 换装 -> 存档替换 -GUIDE-> handleReplaceArchive
     * @param ev
     */
    private void handleReplaceArchive(FurnitureService.ReplaceArchive ev){
        CustomProgressHUDManager.getInstance().dismiss();
        if (Transaction.Status.SUCCESS == ev.mStatus) {
            if (ev.mRes_isSucc) {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("装扮替换成功", CustomToast.ToastType.SUCCESS);
                //更新状态
                CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "", 30);
                getArchivesRequest(ev.mReq_location);
                // HouseDress is told only about success; a failure or network error shows only a
                // toast.
                HouseDress.setReplaceArchiveResult(true);
            } else {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("装扮替换失败", CustomToast.ToastType.FAIL);
            }
        } else {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦", CustomToast.ToastType.FAIL);
        }
    }
    /**
     * 我的 -> 换装 -> 存档删除
     * @param location "house"或者"roof"
     * @param date
     */
    public void deleteArchiveRequest(String location, String date){
        // No preview file is needed here; location and date together identify the archive to
        // remove.
        CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "", 30);
        FurnitureService.DeleteArchive ev = new FurnitureService.DeleteArchive();
        ev.mReq_location = location;
        ev.mReq_date = date;
        ServiceDispatcher.getInstance().userRequestTransaction(ev.toJSONObject(handler.toString()));
    }

    /**
     * 我的 -> 换装 -> 存档删除 -GUIDE-> handleDeleteArchive
     * @param ev
     */
    private void handleDeleteArchive(FurnitureService.DeleteArchive ev){
        // Same flow as handleCreateArchive: on success, the archive list for the same location is
        // fetched again under a new HUD.
        CustomProgressHUDManager.getInstance().dismiss();
        if (Transaction.Status.SUCCESS == ev.mStatus) {
            if (ev.mRes_isSucc) {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("删除成功", CustomToast.ToastType.SUCCESS);
                //更新状态
                CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "", 30);
                getArchivesRequest(ev.mReq_location);
            } else {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("删除失败", CustomToast.ToastType.FAIL);
            }
        } else {
            CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦", CustomToast.ToastType.FAIL);
        }
    }


    /**
     * 点击家、屋顶装扮按钮，检测更新资源，判断是否弹更新确认框。
     */
    public void houseDressCheckUpdateRequest()
    {
        // The tab follows the user's current location. "house" opens the house tab; any other
        // value, including null, opens the roof tab.
        boolean isToHouse = false;
        String location = GlobalApp.getUserProfile().getMyLocation();
        if (TextUtils.equals(location, "house")) {
            isToHouse = true;
        }else {
            isToHouse = false;
        }
        this.houseDressCheckUpdateRequest(isToHouse);
    }


    public void houseDressCheckUpdateRequest(boolean isToHouse)
    {
        // Records the target tab and flags the wait before showing the loading layout with its
        // checking tips (numeric argument 300).
        gIsToHouseView = isToHouse;
        gIsCloakRoomWaitCheck = true;
        MapLoadingLayoutManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, false, 300);
        MapLoadingLayoutManager.getInstance().showCheckingTips();
        // If no check is running, a cached pending update goes straight to the update dialog;
        // otherwise a new check is started. If a check is already running, nothing more is
        // requested here.
        if(!ResourceUpdateManager.getInstance().isCheckUpdateNow()){
            if(ResourceUpdateManager.getInstance().hasResourceUpdate()){
                houseDressUpdateWindow(true);//查询缓存
            }else{
                //重新请求Event消息
                ResourceUpdateManager.getInstance().checkUpdate();
            }
        }
        // The back-button callback is installed in every case, including when a check was already
        // running.
        MapLoadingLayoutManager.getInstance().setOnBackButtonCallback(new CancelUpdateResRunnable(this));
    }

    public void houseDressUpdateWindow(boolean isCache){
        // With false, the dialog is skipped and the loading stages start with the house archive
        // query.
        if(isCache){
            MapLoadingLayoutManager.getInstance().hideCheckingTips();
            boolean isWIFIConnected = NetworkUtils.isWifiConnected(GlobalApp.gGlobalApp);
            boolean isNetConnected = NetworkUtils.isNetworkAvailable(GlobalApp.gGlobalApp);
            String size = XNDecimalFormatUtils.formatDot2(ResourceUpdateManager.getInstance().calUpdateResourceSize());
            String content = "有商品待搬运，共" + size + "M，是否马上更新资源?";
            // The note depends on the network. Wi-Fi off with the network available adds the
            // mobile-data note; no network adds the offline note; Wi-Fi on adds nothing.
            if(!isWIFIConnected && isNetConnected){
                content += "(当前使用的是数据网络)";
            }else if(!isNetConnected){
                content += "(当前未联网哦)";
            }
            // The first button is labeled to leave dressing and runs UpdateResFinishRunnable; the
            // second, labeled to update and enter, runs WithoutDialogUpdateRunnable.
            CustomDialogManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, content, "退出装扮", "更新进入", new UpdateResFinishRunnable(this), new WithoutDialogUpdateRunnable(this));

        }else{
            requestArchiveList("house", true);
        }
    }

    private void loadCurrentHouseDress(){
        // This is the last loading stage. If the app is in the background, only the loading layout
        // is hidden and gIsCloakRoomWaitCheck stays set. In the foreground, the flag is cleared
        // and the view opens on the tab chosen by gIsToHouseView.
        if (CommonUtils.isAppRunningInBackground()) {
            MapLoadingLayoutManager.getInstance().hide();
        }else{
            gIsCloakRoomWaitCheck = false;
            String tab = gIsToHouseView ? "house" : "roof";
            Communication.loadHouseDress(tab);
        }
    }
    /**
     * 在资源更新结束时调用的方法
     * @param isResouceUpdateSucceeded 资源更新成功(Or失败)
     */
    public void houseDressUpdateResFinish(boolean isResouceUpdateSucceeded)
    {
        // The wait flag clears in both outcomes. Success starts the loading stages with the house
        // query. On failure, the mall module returns to its scene without the loading page, and
        // any other module just hides the loading layout.
        gIsCloakRoomWaitCheck = false;
        if (isResouceUpdateSucceeded) {
            requestArchiveList("house", true);
        } else {
            //回商城
            if (CommonProtocol.ModuleEnum.MODULE_houseMall == MiniusCocos2dxActivity.gCurModule) {
                gNeedShowLoadingPageWhenHouseMallModule = false;
                Communication.goCurScene();
            }else {
                MapLoadingLayoutManager.getInstance().hide();
            }
        }
    }

    /**
     * 事件在有数据更新之后，Event响应
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusResourceCheckSuccEvent event){
        // Runs on the main thread after a successful resource check and refreshes the list for the
        // current module. No refresh happens while a guide is up or in other modules. Because the
        // request methods check the guide preferences themselves, this refresh can still open a
        // guide the first time.
        if(!gIsInGuideView){
        if(CommonProtocol.ModuleEnum.MODULE_houseDress == MiniusCocos2dxActivity.gCurModule){
            getOwnItemListRequest();
        }else if(CommonProtocol.ModuleEnum.MODULE_houseMall == MiniusCocos2dxActivity.gCurModule){
            getSaleItemListRequest();
        }}
    }
    /**
     * Builds one JSON object per archive with the keys LOCATION, DATE, PREVIEW_ABS_PATH and
     * FURNITURE_SET. A null list gives an empty array. An exception stops the loop and returns
     * only the entries added before it.
     */
    private static JSONArray convertArchiveListToJson(List<FurnitureDataStruct.ArchiveStruct> list) {
        JSONArray result = new JSONArray();

        if (list != null) {
            try {
                for (FurnitureDataStruct.ArchiveStruct aList : list) {
                    JSONObject obj = new JSONObject();
                    obj.put("LOCATION", aList.mLocation);
                    obj.put("DATE", aList.mDate);
                    obj.put("PREVIEW_ABS_PATH", aList.mImagePath);
                    obj.put("FURNITURE_SET", aList.mFurnitureArr);
                    result.put(obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
