/*
 * Bridges the Cocos2d-x estate scene and the estate, profile and recycle services: public request
 * methods build service transactions and send them through ServiceDispatcher, and
 * hookHandleMessage routes the replies to private handlers that push JSON back to Estate, Role and
 * CocAccount and show toasts. hookInit must run before any request, because each request passes
 * the stored handler's toString() to toJSONObject and hookDestroy clears it again. Scene data uses
 * uppercase TYPE/ID keys while service data uses lowercase type/id, and the two static converters
 * map between them. A resource-check EventBus event re-requests whichever list the current module
 * shows.
 */
package com.obvilor.minius.cocos2dx.estate;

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
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.layoututils.CustomToast.ToastType;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.minius.msgnotifymanager.ResourceUpdatePreference;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction.Status;
import com.obvilor.service.estate.EstateDataStruct.EstateOwnedData;
import com.obvilor.service.estate.EstateDataStruct.EstateSaleData;
import com.obvilor.service.estate.EstateService;
import com.obvilor.service.estate.EstateService.BuyItems;
import com.obvilor.service.estate.EstateService.GetOwnList;
import com.obvilor.service.estate.EstateService.GetSaleList;
import com.obvilor.service.profile.ProfileService.ModifyEstate;
import com.obvilor.service.recycle.RecycleService.RecycleItems;
import com.obvilor.utils.umengsocial.UmengStatistics;
import com.obvilor.utils.umengsocial.UmengStatistics.NeighborEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstateViewController {
	/**
	 * Lazily created by getInstance; getInstance is synchronized, so concurrent first calls still
	 * build a single controller.
	 */
	private static EstateViewController instance = null;
	/**
	 * Reply handler set by hookInit and cleared by hookDestroy; every request method dereferences
	 * it, so requests are only valid between those two calls.
	 */
	private Handler handler = null;
	
	private EstateViewController(){
		init();
	}
	
	public synchronized static EstateViewController getInstance(){
		if(instance == null){
			instance = new EstateViewController();
		}
		return instance;
	}
	
	private void init(){
	}
	

	/**
	 * Registers for EventBus events such as onUserEvent and follows EstateService events for
	 * replyHandler; pair each call with hookDestroy using the same handler.
	 */
	public void hookInit(Handler replyHandler){
		EventBus.getDefault().register(this);
		handler = replyHandler;
		PresenterDispatcher.getInstance().followEvent(EstateService.class.getCanonicalName(), replyHandler);
	}
	
	public void hookDestroy(Handler replyHandler){
		EventBus.getDefault().unregister(this);
		PresenterDispatcher.getInstance().unFollowEvent(EstateService.class.getCanonicalName(), replyHandler);
		handler = null;
	}
	
	/**
	 * Dispatches by runtime type; any event that is none of these five kinds is ignored.
	 */
	public void hookHandleMessage(BaseEvent ev){	
		if (ev instanceof EstateService.GetOwnList) {
			handleOwnList((EstateService.GetOwnList)ev);
		} else if (ev instanceof EstateService.GetSaleList) {
			handleSaleList((EstateService.GetSaleList)ev);
		} else if (ev instanceof EstateService.BuyItems) {
			handleBuyItems((EstateService.BuyItems)ev);
		} else if (ev instanceof ModifyEstate) {
			handleModifyEstate((ModifyEstate)ev);
		} else if (ev instanceof RecycleItems){
			handleRecycleItems((RecycleItems)ev);
		} 
	}
	
	public void getOwnListRequest() {
		GetOwnList req = new GetOwnList();
		ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
	}
	
	/**
	 * Failed replies are dropped silently, leaving the scene's own-list unchanged.
	 */
	private void handleOwnList(GetOwnList ev){
		if (Status.SUCCESS == ev.mStatus) {
			Estate.estateSetOwnList(convertOwnListToJson(ev.mRes_list));
		}
	}
	
	public void getSaleListRequest() {
		// The mall-new flag is cleared when the request is sent, not when the reply arrives, so
		// showMallNewMsgNum stops marking the mall even if this request fails.
		ResourceUpdatePreference.setEstateMallNew(false);
		GetSaleList req = new GetSaleList();
		ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
		
		//刷新用户余额
		if (GlobalApp.gGlobalApp != null) {
			GlobalApp.gGlobalApp.refreshBalanceRequest();
		}
	}
	
	/**
	 * Like handleOwnList, only a SUCCESS status reaches Estate; other statuses leave the sale list
	 * untouched.
	 */
	private void handleSaleList(GetSaleList ev){
		if (Status.SUCCESS == ev.mStatus) {
			Estate.estateSetSaleList(convertSaleListToJson(ev.mRes_list));
		}
	}
	
	/**
	 * 回收屋子
	 */
	public void recycleItemsRequest(JSONArray jsonArray) {
		// The type is fixed to "house", which is what handleRecycleItems checks for before acting
		// on the reply.
		RecycleItems req = new RecycleItems();
		
		req.mReq_type = "house";
		req.mReq_list = jsonArray;
		
		ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
	}
	
	private void handleRecycleItems(RecycleItems ev) {
		// Recycle replies of any other type are left alone, so this controller reacts only to the
		// requests it made.
		if (!TextUtils.equals("house", ev.mReq_type)){
			return;
		}
		
		// Estate.recycleItemsResult is called on both branches, with mResult on SUCCESS and false
		// on a network failure, so the scene always gets an answer.
		if (Status.SUCCESS == ev.mStatus) {
			Estate.recycleItemsResult(ev.mResult);
			if (ev.mResult){//回收成功
				//加速检查
				ResourceUpdateManager.getInstance().checkUpdate();
				
				// Gains are reported only when positive; for example, a recycle that yields 0
				// candy and 5 diamonds logs just the diamond gain.
				if (ev.mRes_gainCandy > 0) {
					DataEyeManager.gain("回收房产获得", "糖果", ev.mRes_gainCandy, ev.mRes_candy);
				}
				
				if (ev.mRes_gainDiamond > 0) {
					DataEyeManager.gain("回收房产获得", "钻石", ev.mRes_gainDiamond, ev.mRes_diamond);
				}
				
				CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收成功", ToastType.SUCCESS);
			} else {
				CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收失败, 数量不足", ToastType.FAIL);
			}
		} else {
			CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收失败, 网络不给力", ToastType.FAIL);
			Estate.recycleItemsResult(false);
		}
	}
	
	/*
	 * 处理展示商城小图标的逻辑
	 * */
	public void showMallNewMsgNum(){
		//首次对话播放不继续显示下面的信息
		if(UserGuide.isInUserGuide()){
			return;
		}
		
		if(ResourceUpdatePreference.estateMallHasNew()){
			Estate.setMallNewMsg();
		}
		
		//显示正在加载进度条
		if(ResourceUpdateManager.getInstance().isUpdatingDataNow()){
			// This HUD is dismissed by onUserEvent when the resource check succeeds; otherwise the
			// 30 passed here governs it.
			CustomProgressHUDManager.getInstance().show(MyActivityManager.getInstance().getTop(),
					"数据检查中...", 30);
		}
	}
	
	/**
	 * Both arrays arrive in scene format and are converted to the service's lowercase type/id
	 * form; the HUD shown here is dismissed by handleBuyItems whatever the outcome.
	 */
	void buyItemsRequest(JSONArray buyArray, JSONArray usingArray) {

		CustomProgressHUDManager.getInstance().show(GlobalApp.gMiniusCocos2dxActivity, "购买中...",15);
		
		BuyItems req = new BuyItems();
		
		req.mReq_buyList = convertCocArrToSerArr(buyArray);
		req.mReq_usingList = convertCocArrToSerArr(usingArray);
		
		ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
	}
	
	private void handleBuyItems(BuyItems ev) {
		CustomProgressHUDManager.getInstance().dismiss();
		
		if (Status.SUCCESS == ev.mStatus) {
			if (ev.mResult) {
				CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("购买成功", ToastType.SUCCESS);
				// mReq_usingList is already in service format, so it goes to saveEstateRequest
				// directly instead of through saveEstate.
				saveEstateRequest(ev.mReq_usingList);
				
				Communication.goCurScene();		
				MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
				
				// The check is a substring test on the serialized buy list, so "garden" or "house"
				// appearing in any type or id counts, and a null list yields "" and triggers
				// neither event.
				String jsonArray = "";
				if(ev.mReq_buyList != null){
					jsonArray = ev.mReq_buyList.toString();
				}
				if(jsonArray.contains("garden")){
					UmengStatistics.getInstance().uploadNeighborEvent(GlobalApp.gGlobalApp, 
							NeighborEvent.NeighborEvent_Map2_garden);
				}
				if(jsonArray.contains("house")){
					UmengStatistics.getInstance().uploadNeighborEvent(GlobalApp.gGlobalApp, 
							NeighborEvent.NeighborEvent_Map2_buyHouse);
				}
				// Costs are logged only when positive, with the remaining balance from the same
				// reply.
				if (ev.mRes_costCandy > 0) {
					DataEyeManager.lost("购买房产失去", "糖果", ev.mRes_costCandy, ev.mRes_candy);
				}
				
				if (ev.mRes_costDiamond > 0) {
					DataEyeManager.lost("购买房产失去", "钻石", ev.mRes_costDiamond, ev.mRes_diamond);
				}
				
				
				//加速检查
				ResourceUpdateManager.getInstance().checkUpdate(3000);
				//upload成功购买房子
				UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp,
						UmengStatistics.Event_3_7_0.HouseEvent_successBuyhouse);
			} else {
				// On a refused purchase the scene's balance is overwritten with the candy and
				// diamond values the server returned.
				CocAccount.cocAccountSetBalance(ev.mRes_candy, ev.mRes_diamond);
				
				CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("糖果或钻石不够啦", ToastType.NULL);
			}
		} else {
			CustomToast.getInstance(GlobalApp.gMiniusCocos2dxActivity).show("网络不给力哦", ToastType.NULL);
		}		
	}
	
	/**
	 * Public entry for scene-format arrays; saveEstateRequest itself expects service-format
	 * type/id objects.
	 */
	public void saveEstate(JSONArray jsonArray){
		saveEstateRequest(convertCocArrToSerArr(jsonArray));
	}
	
	private void saveEstateRequest(JSONArray jsonArray) {
		ModifyEstate req = new ModifyEstate();
		req.mReq_estate = jsonArray;
		ServiceDispatcher.getInstance().userRequestTransaction(req.toJSONObject(handler.toString()));
	}
	
	
	/**
	 * A successful save updates the profile, writes it to file and then updates Role in every
	 * module, but toasts and scene navigation happen only when the estate module is current;
	 * outside it, failures produce no feedback.
	 */
	private void handleModifyEstate(ModifyEstate ev) {
		if (Status.SUCCESS == ev.mStatus) {
			
			if (CommonProtocol.ModuleEnum.MODULE_estate == MiniusCocos2dxActivity.gCurModule) {
				if (ev.mResult) {
					CustomToast.getInstance(GlobalApp.gGlobalApp).show("装扮成功", ToastType.SUCCESS);
					GlobalApp.getUserProfile().setEstateInfo(ev.mReq_estate.toString());
					GlobalApp.getUserProfile().saveUserInfoToFile();
					
					Role.setEstate(ev.mReq_estate.toString());
					
					Communication.goCurScene();
					MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
					Role.drawEffectPicture("estate");
					//UpLoad保存装扮
					UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp,
							UmengStatistics.Event_3_7_0.HouseEvent_saveDecoration);
				} else {
					CustomToast.getInstance(GlobalApp.gGlobalApp).show("装扮失败啦,请重新尝试一下哦", ToastType.NULL);
				}
			} else {
				if (ev.mResult) {
					GlobalApp.getUserProfile().setEstateInfo(ev.mReq_estate.toString());
					GlobalApp.getUserProfile().saveUserInfoToFile();
					
					Role.setEstate(ev.mReq_estate.toString());
					Role.drawEffectPicture("estate");
				} 
			}
		} else {
			if (CommonProtocol.ModuleEnum.MODULE_estate == MiniusCocos2dxActivity.gCurModule) {
				CustomToast.getInstance(GlobalApp.gGlobalApp).show("网络不给力哦~", ToastType.NULL);
			}
		}		
	}
	
	/**
	 * Returns an empty array for null or empty input; numeric fields become strings, for example
	 * mNumber 3 becomes "3". An entry whose put throws is logged, asserted and skipped rather than
	 * aborting the whole list.
	 */
	private JSONArray convertOwnListToJson(List<EstateOwnedData> arrayList){
		JSONArray rst = new JSONArray();
		if (null == arrayList || arrayList.size() <= 0) {
			return rst;
		}
		
		for (EstateOwnedData data : arrayList) {
			JSONObject obj = new JSONObject();
			
			try {
				obj.put("TYPE", data.mType);
				obj.put("ID", data.mId);
				obj.put("DATE", data.mDate);
				obj.put("NUMBER", String.valueOf(data.mNumber));
				obj.put("RECYCLE_RATE", String.valueOf(data.mRecycleRate));
				
				obj.put("SALE_STATE", data.mSaleState);
				obj.put("PRICE", String.valueOf(data.mPrice));
				obj.put("PRICE_TYPE", data.mPriceType);
				
				obj.put("PRICE_TYPE", data.mPriceType);
				
				rst.put(obj);
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
		
		return rst;
	}
	
	/**
	 * Same shape as convertOwnListToJson, with ownership written as the string "true" or "false"
	 * instead of a JSON boolean.
	 */
	private JSONArray convertSaleListToJson(List<EstateSaleData> arrayList) {
		JSONArray rst = new JSONArray();
		if (null == arrayList || arrayList.size() <= 0) {
			return rst;
		}
		
		for (EstateSaleData data : arrayList) {
			JSONObject obj = new JSONObject();
			
			try {
				obj.put("TYPE", data.mType);
				obj.put("ID", data.mId);
				obj.put("NAME", data.mName);
				obj.put("DESCRIPTION", data.mDescription);
				obj.put("PRIORITY", String.valueOf(data.mPriority));
				
				obj.put("SALE_STATE", data.mSaleState);
				obj.put("PRICE", String.valueOf(data.mPrice));
				obj.put("PRICE_TYPE", data.mPriceType);
				
				if (data.mIsOwned) {
					obj.put("IS_OWNED", "true");
				} else {
					obj.put("IS_OWNED", "false");
				}
				
				rst.put(obj);
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
		
		return rst;
	}
	
	/**
	 * Keeps only TYPE and ID, renamed: {"TYPE":"house","ID":"12","NAME":"x"} becomes
	 * {"type":"house","id":"12"}. An element missing either key makes getString throw, so that
	 * element is skipped and the rest are still converted; null input gives an empty array.
	 */
	public static JSONArray convertCocArrToSerArr(JSONArray jaInput) {
		JSONArray rst = new JSONArray();
		if (null == jaInput) {
			return rst;
		}
		
		for (int i = 0; i < jaInput.length(); i++) {
			try {
				JSONObject objIn = jaInput.getJSONObject(i);
				JSONObject objOut = new JSONObject();
				objOut.put("type", objIn.getString("TYPE"));
				objOut.put("id", objIn.getString("ID"));
				
				rst.put(objOut);
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
		
		return rst;
	}
	
	/**
	 * Inverse of convertCocArrToSerArr, with the same skipping of malformed elements and empty
	 * result for null input.
	 */
	public static JSONArray convertSerArrToCocArr(JSONArray jaInput) {
		JSONArray rst = new JSONArray();
		if (null == jaInput) {
			return rst;
		}
		
		for (int i = 0; i < jaInput.length(); i++) {
			try {
				JSONObject objIn = jaInput.getJSONObject(i);
				JSONObject objOut = new JSONObject();
				objOut.put("TYPE", objIn.getString("type"));
				objOut.put("ID", objIn.getString("id"));
				
				rst.put(objOut);
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
		
		return rst;
	}
	
	/**
	 * Delivered on the main thread after a resource check succeeds; it closes any HUD, such as the
	 * one from showMallNewMsgNum, and reloads only the list for the current module, doing nothing
	 * in other modules.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onUserEvent(BusResourceCheckSuccEvent event) {
		CustomProgressHUDManager.getInstance().dismiss();
		//更新对应界面
		if (CommonProtocol.ModuleEnum.MODULE_estate == MiniusCocos2dxActivity.gCurModule) {
			getOwnListRequest();
		} else if (CommonProtocol.ModuleEnum.MODULE_estateMall == MiniusCocos2dxActivity.gCurModule) {
			getSaleListRequest();
		}
	}
}
