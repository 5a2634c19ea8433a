/*
 * Singleton controller that links the pet dress-up and pet mall scenes to backend services. Its
 * public request methods build PetMallService, PetCatService or RecycleService transactions and
 * pass them to ServiceDispatcher. Replies come back as BaseEvent objects through
 * hookHandleMessage, which routes each one to a private handler; that handler pushes data into
 * PetCloak, PetMall or Pet, shows toasts and records currency changes. Every request builds its
 * transaction with the string form of the Handler stored by hookInit, so requests must happen
 * between hookInit and hookDestroy. Purchase and figure-change requests show a progress HUD that
 * their reply handler dismisses, and a successful item purchase goes straight on to a
 * figure-change request.
 */
package com.obvilor.minius.cocos2dx.petcloak;

import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.BusResourceCheckSuccEvent;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.account.CocAccount;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.pet.Pet;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.minius.msgnotifymanager.ResourceUpdatePreference;
import com.obvilor.minius.petcat.PetCatViewPreference;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.petcat.PetCatService;
import com.obvilor.service.petmall.PetMallDataStruct;
import com.obvilor.service.petmall.PetMallService;
import com.obvilor.service.recycle.RecycleService;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 宠物装扮控制器
 */
public class PetCloakViewController {

    /**
     * The single shared controller, created lazily by getInstance.
     */
    private static PetCloakViewController instance = null;

    /**
     * Synchronized so that two threads calling it at the same moment cannot each create a
     * controller.
     */
    public synchronized static PetCloakViewController getInstance() {
        if(null == instance){
            instance = new PetCloakViewController();
        }
        return instance;
    }

    private PetCloakViewController() {
        init();
    }

    private void init() {

    }

    /**
     * Set by hookInit and cleared by hookDestroy; every request method calls handler.toString(),
     * so calling one while this is null throws a NullPointerException.
     */
    private Handler handler = null;

    /**
     * 让activity的Handler跟踪PetMallService，将Handler保存
     */
    public void hookInit(Handler hookHandler) {
        // Registers onUserEvent for BusResourceCheckSuccEvent; it must be paired with the
        // unregister in hookDestroy.
        EventBus.getDefault().register(this);

        handler = hookHandler;
        //注册宠物装扮相关消息
        PresenterDispatcher.getInstance().followEvent(PetMallService.class.getCanonicalName(), handler);
    }

    /**
     * 取消activity的Handler对PetMallService的跟踪，将Handler清除
     */
    public void hookDestroy(Handler hookHandler) {
        // The handler passed here, not the stored field, is the one unfollowed below, so callers
        // must pass the same Handler they gave to hookInit.
        EventBus.getDefault().unregister(this);

        //解除宠物装扮相关消息注册
        PresenterDispatcher.getInstance().unFollowEvent(PetMallService.class.getCanonicalName(), hookHandler);
        // Cleared after unfollowing, so request methods cannot be used again until hookInit runs.
        handler = null;
    }

    /**
     * 接收消息
     * */
    public void hookHandleMessage(BaseEvent event){
        // Routes a reply by its concrete event class; events of any other class fall through and
        // are ignored.
        if(event instanceof PetMallService.GetOwnItemList){
        	handleOwnItemList((PetMallService.GetOwnItemList)event);
        }else if(event instanceof PetMallService.GetSaleItemList){
        	handleSaleItemList((PetMallService.GetSaleItemList)event);
        }else if(event instanceof PetMallService.BuyItems){
        	handleBuyItems((PetMallService.BuyItems)event);
        }else if(event instanceof PetCatService.PetModifyFigure){
        	handlePetModifyFigure((PetCatService.PetModifyFigure) event);
        }else if (event instanceof PetMallService.BuyPetGrocery) {
			handleBuyPetGrocery((PetMallService.BuyPetGrocery)event);
        }else if (event instanceof RecycleService.RecycleItems){
            handleRecycleItems((RecycleService.RecycleItems)event);
        }
    }

    /**
     * 请求自己拥有的装扮
     * */
    public void getOwnItemListRequest(){
    	PetMallService.GetOwnItemList req = new PetMallService.GetOwnItemList();
    	// Species comes from the per-user preference keyed by the current person id; the reply
    	// lands in handleOwnItemList.
    	req.mReq_species = PetCatViewPreference.getPetSpecies(GlobalApp.gMiniusCocos2dxActivity,
        		GlobalApp.getUserProfile().getPersonId());
    	ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
    }

    /**
     * 返回自己的拥有装扮
     * */
    private void handleOwnItemList(PetMallService.GetOwnItemList event){
        // Only successful replies reach the cloak scene; failures are dropped without a toast.
        if(Transaction.Status.SUCCESS == event.mStatus){
        	PetCloak.petCloakSetOwnItems(event.mRes_OwnedList);
        }
    }

    /**
     * 请求在售装扮
     * */
    public void getSaleItemListRequest(){
        // Clears the mall's new-item flag before loading, so showMallNewMsgNum stops marking the
        // mall as new until the flag is set again.
        ResourceUpdatePreference.setPetMallNew(false);

    	PetMallService.GetSaleItemList req = new PetMallService.GetSaleItemList();
    	req.mReq_species = PetCatViewPreference.getPetSpecies(GlobalApp.gMiniusCocos2dxActivity,
        		GlobalApp.getUserProfile().getPersonId());
    	ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));


        /**请求余额*/
        if(null != GlobalApp.gGlobalApp) {
            GlobalApp.gGlobalApp.refreshBalanceRequest();
        }
    }

    /**
     * 返回在售装扮
     * */
    private void handleSaleItemList(PetMallService.GetSaleItemList event){
        if(Transaction.Status.SUCCESS == event.mStatus){
        	PetMall.petMallSetSaleItems(event.mRes_saleList);
        }
    }

    /**
     *  装扮回收
     */
    public void recycleItemsRequest(JSONArray recycleList){
        RecycleService.RecycleItems req = new RecycleService.RecycleItems();
        // The "petDress" type tags this recycle request, and handleRecycleItems checks the same
        // tag on the reply.
        req.mReq_type = "petDress";
        req.mReq_list = recycleList;
        ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
    }

    /**
     * 处理装扮回收回包
     */
    private void handleRecycleItems(RecycleService.RecycleItems event){
        // Recycle replies of any other type are ignored here.
        if(TextUtils.equals("petDress", event.mReq_type)) {
            if(Transaction.Status.SUCCESS == event.mStatus) {
                // PetCloak receives the result before any toast, whether it is true or false.
                PetCloak.recycleItemsResult(event.mResult);
                if(event.mResult) {
                    ResourceUpdateManager.getInstance().checkUpdate();

                    // Each currency gain is recorded only when positive, with the new total as the
                    // last argument; for example, gaining 5 candy and 0 diamonds records only the
                    // candy line.
                    if(event.mRes_gainCandy > 0) {
                        DataEyeManager.gain("回收宠物装扮获得", "糖果",
                                event.mRes_gainCandy, event.mRes_candy);
                    }
                    if(event.mRes_gainDiamond > 0) {
                        DataEyeManager.gain("回收宠物装扮获得", "钻石",
                                event.mRes_gainDiamond, event.mRes_diamond);
                    }

                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收成功", CustomToast.ToastType.SUCCESS);
                }else {
                    CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收失败, 数量不足", CustomToast.ToastType.FAIL);
                }
            }else {
                CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收失败, 网络不给力", CustomToast.ToastType.FAIL);
                // PetCloak also gets a false result on transport failure, just as it does when the
                // server refuses.
                PetCloak.recycleItemsResult(false);
            }
        }
    }

    /**
     * 显示商城新品消息
     * */
    public void showMallNewMsgNum(){
        // Nothing is shown while the user guide is running.
        if(!UserGuide.isInUserGuide()) {
            if(ResourceUpdatePreference.petMallHasNew()) {
                PetCloak.setMallNewMsg();
            }

            if(ResourceUpdateManager.getInstance().isUpdatingDataNow()) {
                // While a data update is running, a progress HUD covers the top activity;
                // onUserEvent dismisses the HUD when a resource check succeeds.
                CustomProgressHUDManager.getInstance().show(MyActivityManager.getInstance().getTop(), "数据检查中...", 30);
            }
        }
    }

    /**
     * 购买装扮请求
     * */
    public void buyItemsRequest(List<PetMallDataStruct.ViewBuyItemData> buyList, List< PetMallDataStruct.ViewBuyItemData> usingList){
        // handleBuyItems dismisses this HUD first, before anything else.
        CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity,"购买中...",15);
    	PetMallService.BuyItems req = new PetMallService.BuyItems();
    	// handleBuyItems reads this list back from the reply as mReq_usingList and uses it to
    	// change the pet's figure.
    	req.mReq_buyList = buyList;
    	req.mReq_usingList = usingList;
    	ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
    }

    /**
     * 购买装扮回包
     * */
    private void handleBuyItems(PetMallService.BuyItems event){
    	// Dismissed first so that the HUD modifyDressRequest shows on success is not closed by
    	// this handler.
    	CustomProgressHUDManager.getInstance().dismiss();
        if(Transaction.Status.SUCCESS == event.mStatus){
            if(event.mResult){
            	CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("购买成功",CustomToast.ToastType.SUCCESS);

                //自动修改装扮
            	modifyDressRequest(event.mReq_usingList);

                // Navigation runs after the figure-change request has already been sent.
                Communication.goCurScene();
                MyActivityManager.getInstance().closeBelowCocosVisibleActivity();

                // Spending is recorded per currency only when positive, together with the
                // remaining balance from the reply.
                if(event.mRes_costCandy> 0) { //花费糖果
                    DataEyeManager.lost("购买宠物用品失去", "糖果",
                            event.mRes_costCandy, event.mRes_candy);
                }
                if(event.mRes_costDiamond > 0) { //花费钻石
                    DataEyeManager.lost("购买宠物用品失去", "钻石",
                            event.mRes_costDiamond, event.mRes_diamond);
                }

                ResourceUpdateManager.getInstance().checkUpdate(3000);
                /**增加友盟统计事件-购买宠物装扮成功*/
                UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.PetEvent_successBuyClothings);
            }else {
                // When the purchase is refused, the account balance is reset from the reply's
                // candy and diamond values before the failure toast.
                CocAccount.cocAccountSetBalance(event.mRes_candy, event.mRes_diamond);
            	CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("购买失败,请检查糖果或钻石",CustomToast.ToastType.FAIL);
            }
        }else{
        	// On transport failure there is no balance update, only a toast.
        	CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("购买失败,请检查网络",CustomToast.ToastType.FAIL);
        }
    }

    /**
     * 购买携带商品item请求
     * */
    public void buyGroceryRequest(List<PetMallDataStruct.ViewBuyItemData> buyList){
        // Uses the same HUD pattern as buyItemsRequest; handleBuyPetGrocery dismisses it.
        CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity,"购买中...",15);
        PetMallService.BuyPetGrocery req = new PetMallService.BuyPetGrocery();
        req.mReq_buyGroceryList = buyList;
        ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
    }

    /**
     * 购买携带商品item回包
     * */
    private void handleBuyPetGrocery(PetMallService.BuyPetGrocery event){
        CustomProgressHUDManager.getInstance().dismiss();
        if(Transaction.Status.SUCCESS == event.mStatus){
            // Unlike handleBuyItems, a successful grocery purchase sends no figure change and
            // starts no resource update check.
            if(event.mResult){
                CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("购买成功",CustomToast.ToastType.SUCCESS);

                Communication.goCurScene();
                MyActivityManager.getInstance().closeBelowCocosVisibleActivity();

                // Example: a request list holding one "superfood" item records the superfood
                // reason; two items, or one item of another type, keep the general reason.
                String reason = "购买宠物用品失去"; //意味着当前正在购买宠物用品
                if(isSuperFoodOnly(event.mReq_buyGroceryList)) {
                    reason = "购买超级宠物粮失去"; //此时表示只有超级宠物粮
                }

                if(event.mRes_costCandy> 0) { //花费糖果
                    DataEyeManager.lost(reason, "糖果",
                            event.mRes_costCandy, event.mRes_candy);
                }
                if(event.mRes_costDiamond > 0) { //花费钻石
                    DataEyeManager.lost(reason, "钻石",
                            event.mRes_costDiamond, event.mRes_diamond);
                }
            }else {
                CocAccount.cocAccountSetBalance(event.mRes_candy, event.mRes_diamond);
                CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("购买失败,请检查糖果或钻石",CustomToast.ToastType.FAIL);
            }
        }else{
            CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("购买失败,请检查网络",CustomToast.ToastType.FAIL);
        }
    }

    /**
     * True only for a non-null list of exactly one entry whose type is "superfood"; a null, empty
     * or longer list gives false, and the entry's other fields are not looked at.
     */
    private boolean isSuperFoodOnly(List<PetMallDataStruct.ViewBuyItemData> list) {
        if(null != list && 1 == list.size()) {
            if(TextUtils.equals(list.get(0).mType, "superfood")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 修改装扮请求
     * */
    public void modifyDressRequest(List< PetMallDataStruct.ViewBuyItemData> modifyList){
        // modifyList must not be null because its size is read directly; an empty list still sends
        // a request with an empty figure array.
        CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "装扮修改中...", 15);
    	PetCatService.PetModifyFigure req = new PetCatService.PetModifyFigure();

        JSONArray modifyArr = new JSONArray();
        // Each entry becomes {species, type, id}; an entry whose JSON build throws is left out of
        // the array and trips the debug assertion.
        for(int i = 0; i < modifyList.size(); i ++){
            PetMallDataStruct.ViewBuyItemData data = modifyList.get(i);
            JSONObject modifyJsonObj = new JSONObject();
            try {
                modifyJsonObj.put("species",data.mSpecies);
                modifyJsonObj.put("type", data.mType);
                modifyJsonObj.put("id", data.mId);
                modifyArr.put(modifyJsonObj);
            }catch (Exception e){
                e.printStackTrace();
                LogConfig.Assert(false);
            }
        }

    	// The figure array is read back from the reply as mReq_figure and saved on success.
    	req.mReq_figure = modifyArr;
    	ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
    }

    /**
     * 处理修改装扮回包
     * */
    private void handlePetModifyFigure(PetCatService.PetModifyFigure event){
        // Recorded before the status check, so every reply counts, failed ones included.
        UmengStatistics.getInstance().uploadPetEvent(GlobalApp.gMiniusCocos2dxActivity,
                UmengStatistics.PetEvent.PET_EVENT_saveClothing);

    	CustomProgressHUDManager.getInstance().dismiss();
        if(Transaction.Status.SUCCESS == event.mStatus){
            if(event.mResult){
            	CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("修改装扮成功",CustomToast.ToastType.SUCCESS);
            	// The saved preference and the Pet scene both receive the same JSON string of the
            	// figure array.
            	PetCatViewPreference.setPetCloakInfo(GlobalApp.gMiniusCocos2dxActivity, GlobalApp.getUserProfile().getPersonId(),
                        event.mReq_figure.toString());
            	Pet.petSetFigure(event.mReq_figure.toString());

                // Navigation happens only when the cloak room is the current module; in any other
                // module the current screen stays as it is.
                if(CommonProtocol.ModuleEnum.MODULE_petCloakRoom == MiniusCocos2dxActivity.gCurModule) {
                    Communication.goCurScene();
                    MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
                }

                /**完成宠物装扮任务*/
                TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_DRESS_PET);

                /**增加友盟统计事件-保存宠物装扮成功*/
                UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.PetEvent_saveClothing);
            }else {
            	CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("修改装扮失败",CustomToast.ToastType.FAIL);
            }
        }else{
        	CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("修改装扮失败，请检查网络",CustomToast.ToastType.FAIL);
        }
    }


    /**
     * Delivered on the main thread; it always dismisses the HUD, then reloads the owned list in
     * the cloak room or the sale list in the mall, and requests nothing in other modules.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserEvent(BusResourceCheckSuccEvent event) {
        CustomProgressHUDManager.getInstance().dismiss();
        if(CommonProtocol.ModuleEnum.MODULE_petCloakRoom == MiniusCocos2dxActivity.gCurModule) {
            getOwnItemListRequest();
        }else if(CommonProtocol.ModuleEnum.MODULE_petCloakRoomMall == MiniusCocos2dxActivity.gCurModule){
            getSaleItemListRequest();
        }
    }

}
