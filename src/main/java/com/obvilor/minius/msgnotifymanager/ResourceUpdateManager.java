/*
 * Checks four mall services for resources that need downloading and can then download them, each
 * step chained from the previous one's reply. Requests go to ServiceDispatcher tagged with
 * handler.toString(), and replies come back as BaseEvents through hookHandleMessage, which routes
 * them to the handler for that service and step. The check runs in the order clothing, furniture,
 * estate, pet/grocery, and a failure at any step empties every list. Downloads run in the order
 * clothing, furniture, pet/grocery, estate, and progress shows on the gashapon loading page when
 * the house-dress screen is waiting, otherwise in updateWindow. hookInit must run first, because
 * each request path needs the handler.
 */
package com.obvilor.minius.msgnotifymanager;

import android.app.Activity;
import android.os.Handler;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.BusResourceCheckSuccEvent;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MapLoadingLayoutManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.housedress.HouseDressViewController;
import com.obvilor.minius.cocos2dx.pet.Pet;
import com.obvilor.minius.cocos2dx.role.Role;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.layoututils.CustomDialogManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.petcat.PetCatViewPreference;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.estate.EstateService;
import com.obvilor.service.furniture.FurnitureService;
import com.obvilor.service.petmall.PetMallService;
import com.obvilor.service.shopcloak.ShopCloakService;
import com.obvilor.utils.XNDecimalFormatUtils;
import com.obvilor.utils.threadutils.XnResDownManager;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

// 商城资源更新管理类
public class ResourceUpdateManager
{
	/**
	 * Created lazily by the synchronized getInstance, so only one manager exists per process.
	 */
	private static ResourceUpdateManager instance = null;
	/**
	 * Static, so it is shared by every caller; true from the first check request until the
	 * pet-mall reply or a failure, and it stops checkUpdate from starting an overlapping chain.
	 */
	private static boolean checkingUpdate = false;
	/**
	 * Null until the clothing check succeeds; clear() sets it back to null, while clearUpdateData
	 * only empties it.
	 */
	private ConcurrentHashMap<String, String> clothingSourceList;		// 衣服资源列表
	private String clothingMallVersion;									// 服装服务器商城版本号
	private ConcurrentHashMap<String, String> furnitureSourceNames;		// 家具资源列表
	private String furnitureMallVersion;									// 家具服务器商城版本号
	private ConcurrentHashMap<String, String> estateSourceNames;			// 房产资源列表
	private String estateMallVersion;									// 房产服务器商城版本号
	private ConcurrentHashMap<String, String> petSourceNames;			// 宠物衣服资源列表
	private ConcurrentHashMap<String, String> grocerySourceNames;		// 杂货商品资源列表
	private int petMallVersion;											// 宠物衣服服务器商城版本号
	private int groceryMallVersion;										// 杂货商品服务器商城版本号
	private Handler handler = null;
	/**
	 * Set once the pet-mall check, the last step, has replied, whether it succeeded or not;
	 * checkNeedShowUpdateWindow shows nothing before that.
	 */
	private boolean hasCheckedUpdate = false;	
	/**
	 * The start and progress methods write to it without a null check whenever house dress is not
	 * waiting, so it must be set before a download runs in that case.
	 */
	ResourceUpdateWindow updateWindow = null;							// 更新提示窗口
	private boolean hasShownUpdateTips = false;
	/**
	 * hashCode of the UpdateSource request now in flight; progress replies with any other hash are
	 * ignored, and 0 means no download is pending.
	 */
	private int pendingRequestId = 0;									// 等待反馈的请求编码
	/**
	 * Set by a ResourceUpdatingDataNow event inside a resource module and cleared by the pet-mall
	 * check reply after it posts BusResourceCheckSuccEvent.
	 */
	private boolean updatingDataNow = false;							// 是否处于完整数据更新进行时
	private boolean canCheckUpdateNow = true;							// 是否可以进行检测资源更新
	/**
	 * The furniture, pet and estate download steps return at once while this is false, so clearing
	 * it in cancelUpdateResource stops the chain at the next step.
	 */
	boolean houseDressUpdating = false;									// 资源更新进行中
	/**
	 * Retry dialog from a failed download; while it is non-null, checkNeedShowUpdateWindow returns
	 * early.
	 */
	CustomRepeatDialog repeatDialog = null;
	
	// Get the corresponding ResourceUpdateManager instance
	public static synchronized ResourceUpdateManager getInstance()
	{
		if (instance == null) {
			instance = new ResourceUpdateManager();
		}

		return instance;
	}

	private ResourceUpdateManager()
	{
		init();
	}

	private void init()
	{
	
	}
	
	public void setCanCheckUpdateNow(boolean res)
	{
		canCheckUpdateNow = res;
	}

	/**
	 * Nulls the lists so calUpdateResourceSize reports 0, and resets the flags so the next
	 * checkUpdate starts a fresh chain; the versions and the handler are kept.
	 */
	public void clear()
	{
		clothingSourceList = null;
		furnitureSourceNames = null;
		estateSourceNames = null;
		petSourceNames = null;
		grocerySourceNames = null;
		pendingRequestId = 0;
		hasCheckedUpdate = false;
		hasShownUpdateTips = false;
		checkingUpdate = false;
	}
	
	public boolean hasShowUpdateTipsDialog()
	{
		return hasShownUpdateTips;
	}
	
	/**
	 * Posts a check runnable after delay milliseconds; without a hooked handler nothing is
	 * scheduled.
	 */
	public void checkUpdate(int delay)
	{
		if (handler != null) {
			ResourceUpdateCheckRunnable resUpdateCheckRunnable = new ResourceUpdateCheckRunnable(this);
			handler.postDelayed(resUpdateCheckRunnable, delay);
		}
	}
	
	/**
	 * Starts a chain only when checks are allowed, a handler is hooked, no chain is running and no
	 * resources are pending, so once a check finds items, later calls do nothing until the lists
	 * are emptied or cleared.
	 */
	public void checkUpdate()
	{
		if (canCheckUpdateNow == false) {
			return;
		}
		
		if (handler != null) {   
			if (!checkingUpdate) {
				if (!hasResourceUpdate()) {
					requestClothingCheckUpdate();
				}
			}
		}
	}
	
	public void checkNeedShowUpdateWindow(Activity activity, int delay)
	{
		if (handler != null) {   			
			handler.postDelayed(new UpdateWindowShowRunnable(this, activity), delay);
		}
	}
	
	/**
	 * Returns quietly during the user guide, the house-dress guide, before the first full check,
	 * or while a retry dialog is up. Otherwise it shows the confirm dialog when anything is
	 * pending and then marks the tips as shown, even when no dialog was needed.
	 */
	public void checkNeedShowUpdateWindow(Activity activity)
	{
		if (UserGuide.isInUserGuide()) {
			return;
		}
		if (!canShowUpdateWindow()) {
			return;
		}
		
		
		if (!hasCheckedUpdate) {
			return;		
		}
		
		if (repeatDialog != null) {
			return;
		}
		
		// 检测资源更新
		double resourceSize = calUpdateResourceSize();
		
		/*** 显示资源更新提示窗口 Begin ***/
		if (0.01 < resourceSize) {
			/*** 显示资源更新信号 Begin ***/
			String showTTips ="有商品待搬运，是否马上更新资源"; 
			
			// Outside the dressing and mall modules, a longer prompt is used.
			if (!isInResourceModule()) {
				showTTips ="当前有未更新的资源，请及时下载以免影响您和另一半的亲密互动哦！是否马上更新资源";
			}
			/*** 显示资源更新信号 End ***/
			
			CustomDialogManager.getInstance().show(activity,
					  showTTips + "（" + XNDecimalFormatUtils.formatDot2(resourceSize) + "M）?", "等一下", "马上更新", null, new UpdateWindowCreateRunnable(this, activity));
		}
		/*** 显示资源更新提示窗口 End ***/
		
		hasShownUpdateTips = true;
	}
	
	/**
	 * Lets the chain run past clothing, then starts it with the clothing step.
	 */
	public void houseDressWithoutDialogUpdate()
	{
		houseDressUpdating = true;
		startClothingUpdate();
	}
	
	final boolean isHouseDressWaitingCheck() {
		return HouseDressViewController.gIsCloakRoomWaitCheck;
	}
	
	/**
	 * Progress units are tenths of a megabyte: for example, a current value of 12 plus delt 5
	 * becomes 17, shown as 1.7 M against a max of 30 shown as 3.0 M.
	 */
	private void updateLoadingProgress(int delt) {
		int currentSize = MapLoadingLayoutManager.getInstance().getCurProgress() + delt;
		String maxSizeStr = XNDecimalFormatUtils.formatDot2(MapLoadingLayoutManager.getInstance().getMaxProgress() * 0.1);
		String currentSizeStr = XNDecimalFormatUtils.formatDot2(currentSize * 0.1);	
		String showStr = "商品正在搬运中..."  + "(" + currentSizeStr + "M/" + maxSizeStr + "M)";
		MapLoadingLayoutManager.getInstance().updateProgress(currentSize, showStr);
	}
	
	/**
	 * Estimates the download in megabytes from item counts: 0.1 each for clothing, estate, pet and
	 * grocery, and 0.5 for each furniture item. For example, 4 clothing, 2 furniture and 1 pet
	 * give 0.4 + 1.0 + 0.1 = 1.5; null lists count as 0.
	 */
	public double calUpdateResourceSize()
	{
		double resourceSize = 0.0;
		if (clothingSourceList != null) {
			resourceSize += clothingSourceList.size() * 0.1;
		}
		if (furnitureSourceNames != null) {
			resourceSize += furnitureSourceNames.size() * 0.5;
		}
		if (estateSourceNames != null) {
			resourceSize += estateSourceNames.size() * 0.1;
		}
		if (petSourceNames != null) {
			resourceSize += petSourceNames.size() * 0.1;
		}
		if (grocerySourceNames != null) {
			resourceSize += grocerySourceNames.size() * 0.1;
		}
		return resourceSize;
	}
	
	/**
	 * True exactly when at least one list is non-empty, since each item adds at least 0.1.
	 */
	public boolean hasResourceUpdate()
	{
		if (calUpdateResourceSize() > 0.01) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isUpdatingDataNow()
	{
		return updatingDataNow;
	}
	
	public boolean isCheckUpdateNow()
	{
		return checkingUpdate;
	}
			
	/**
	 * Must be called before any check or download, because the requests are tagged with this
	 * handler's string and checkUpdate does nothing while it is null.
	 */
	public void hookInit(Handler initHandler)
	{
		handler = initHandler;		
		PresenterDispatcher.getInstance().followEvent(ShopCloakService.class.getCanonicalName(), handler);
	}
	
	/**
	 * Unfollows with the stored handler rather than the argument, then drops it, which blocks new
	 * checks and delayed posts.
	 */
	public void hookDestroy(Handler destroyHandler)
	{
		PresenterDispatcher.getInstance().unFollowEvent(ShopCloakService.class.getCanonicalName(), handler);
		handler = null;
	}
	
	/**
	 * Routes each reply by its concrete type; anything not matched is ignored.
	 */
	public void hookHandleMessage(BaseEvent event)
	{
		if (event instanceof ShopCloakService.CheckUpdate)
		{
			handleClothingCheckResult((ShopCloakService.CheckUpdate)event);
		} else if (event instanceof FurnitureService.CheckUpdate) {
			handleFurnitureCheckResult((FurnitureService.CheckUpdate)event);
		} else if (event instanceof EstateService.CheckUpdate) {
			handleEstateCheckResult((EstateService.CheckUpdate)event);
		} else if (event instanceof PetMallService.CheckUpdate) {
			handlePetMallCheckResult((PetMallService.CheckUpdate)event);
		} else if (event instanceof ShopCloakService.UpdateSource)
		{
			handleClothingUpdateProgress((ShopCloakService.UpdateSource)event);
		} else if (event instanceof FurnitureService.UpdateSource) {
			handleFurnitureUpdateProgress((FurnitureService.UpdateSource)event);
		} else if (event instanceof EstateService.UpdateSource) {
			handleEstateUpdateProgress((EstateService.UpdateSource)event);
		} else if (event instanceof PetMallService.UpdateSource) {
			handlePetMallUpdateProgress((PetMallService.UpdateSource)event);
		} else if (event instanceof ShopCloakService.ResourceUpdatingDataNow) {
			// Only the first such event of a data update shows the HUD; any HUD already showing is
			// dismissed first, and none appears during the user guide.
			if (!updatingDataNow && isInResourceModule()) {
				updatingDataNow = true;				
				CustomProgressHUDManager.getInstance().dismiss();
				if (!UserGuide.isInUserGuide()) {	
					CustomProgressHUDManager.getInstance().show(MyActivityManager.getInstance().getTop(), "数据检查中...", 30);					
				}
				return;
			}
		}
	}
	
	/**
	 * First link of the check chain; checkingUpdate is raised here and lowered only by the
	 * pet-mall reply or clearUpdateData.
	 */
	private void requestClothingCheckUpdate()
	{
		checkingUpdate = true;
		ShopCloakService.CheckUpdate checkUpdate = new ShopCloakService.CheckUpdate();
		ServiceDispatcher.getInstance().userRequestTransaction(checkUpdate.toJSONObject(handler.toString()));
	}
	
	/**
	 * On success it stores the clothing list and version and moves on to furniture; on failure it
	 * ends the chain with empty lists.
	 */
	private void handleClothingCheckResult(ShopCloakService.CheckUpdate checkRsp)
	{
		if (Transaction.Status.SUCCESS == checkRsp.mStatus)
		{		 
			clothingSourceList = checkRsp.mRes_sourceList;
			clothingMallVersion = checkRsp.mRes_serMallVersion;
			
			requestFurnitureCheckUpdate();
		} else {
			clearUpdateData();
		}
	}
	
	private void requestFurnitureCheckUpdate()
	{
		FurnitureService.CheckUpdate checkUpdate = new FurnitureService.CheckUpdate();
		ServiceDispatcher.getInstance().userRequestTransaction(checkUpdate.toJSONObject(handler.toString()));
	}
	
	/**
	 * Same pattern as the clothing step, moving on to estate.
	 */
	private void handleFurnitureCheckResult(FurnitureService.CheckUpdate checkRsp)
	{
		if (Transaction.Status.SUCCESS == checkRsp.mStatus)
		{		 
			furnitureSourceNames = checkRsp.mRes_updateSourceNames;
			furnitureMallVersion = checkRsp.mRes_serMallVersion;
			
			requestEstateCheckUpdate();
		} else {
			clearUpdateData();
		}
	}
	
	private void requestEstateCheckUpdate()
	{
		EstateService.CheckUpdate checkUpdate = new EstateService.CheckUpdate();
		ServiceDispatcher.getInstance().userRequestTransaction(checkUpdate.toJSONObject(handler.toString()));
	}
	
	/**
	 * Same pattern, moving on to the pet mall, the last check.
	 */
	private void handleEstateCheckResult(EstateService.CheckUpdate checkRsp)
	{
		if (Transaction.Status.SUCCESS == checkRsp.mStatus)
		{		 
			estateSourceNames = checkRsp.mRes_updateSourceNames;
			estateMallVersion = checkRsp.mRes_serMallVersion;
			
			requestPetMallCheckUpdate();
		} else {
			clearUpdateData();
		}
	}
	
	private void requestPetMallCheckUpdate()
	{
		PetMallService.CheckUpdate checkUpdate = new PetMallService.CheckUpdate();
		ServiceDispatcher.getInstance().userRequestTransaction(checkUpdate.toJSONObject(handler.toString()));
	}
	
	/**
	 * Final check step: it stores the pet and grocery data and raises a persistent new-flag for
	 * each mall with pending items. It then lowers the flag for the mall module currently open and
	 * ends the chain whether the reply succeeded or not.
	 */
	private void handlePetMallCheckResult(PetMallService.CheckUpdate checkRsp)
	{
		if (Transaction.Status.SUCCESS == checkRsp.mStatus)
		{		  
			petSourceNames = checkRsp.mRes_updateSourceNames;
			grocerySourceNames = checkRsp.mRes_grocerySourceName;
			petMallVersion = checkRsp.mRes_petSerMallVersion;
			groceryMallVersion = checkRsp.mRes_grocerySerMallVersion;
			
			if (clothingSourceList != null && clothingSourceList.size() > 0) {
				ResourceUpdatePreference.setClothingMallNew(true);
			}
			
			if (furnitureSourceNames != null && furnitureSourceNames.size() > 0) {
				ResourceUpdatePreference.setFurnitureMallNew(true);
			}
			
			// Pet and grocery share one flag, so either list being non-empty raises it.
			if ((petSourceNames != null && petSourceNames.size() > 0)
					|| (grocerySourceNames != null && grocerySourceNames.size() > 0)) {
				ResourceUpdatePreference.setPetMallNew(true);
			}
			
			if (estateSourceNames != null && estateSourceNames.size() > 0) {
				ResourceUpdatePreference.setEstateMallNew(true);
			}
			
			// The mall the user is in now is not flagged, even if it has pending items.
			if (CommonProtocol.ModuleEnum.MODULE_cloakRoomMall == MiniusCocos2dxActivity.gCurModule) {
				ResourceUpdatePreference.setClothingMallNew(false);
			}
			
			if (CommonProtocol.ModuleEnum.MODULE_houseMall == MiniusCocos2dxActivity.gCurModule) {
				ResourceUpdatePreference.setFurnitureMallNew(false);
			}
			
			if (CommonProtocol.ModuleEnum.MODULE_petCloakRoomMall == MiniusCocos2dxActivity.gCurModule) {
				ResourceUpdatePreference.setPetMallNew(false);
			}
			
			if (CommonProtocol.ModuleEnum.MODULE_estateMall == MiniusCocos2dxActivity.gCurModule) {
				ResourceUpdatePreference.setEstateMallNew(false);
			}
		} else {
			clearUpdateData();
		}
		
		// Set on failure too, so the house-dress screen and any pending data update still get an
		// answer.
		hasCheckedUpdate = true;
		checkingUpdate = false;
		
		if (isHouseDressWaitingCheck()) {
			HouseDressViewController.getInstance().houseDressUpdateWindow(hasResourceUpdate());
		}
		
		// 这里需要激活完整数据更新完成之后的动作
		if (updatingDataNow) {  			
			// 发送 资源检测成功（后台数据下载完毕）
			BusResourceCheckSuccEvent event = new BusResourceCheckSuccEvent();
			EventBus.getDefault().post(event);
			
			updatingDataNow = false;		
			CustomProgressHUDManager.getInstance().dismiss();
			if (isInResourceModule()) {
				checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop());
			} 	
		}
	}
	
	/**
	 * Empties the lists instead of nulling them, so hasResourceUpdate reads false and a later
	 * checkUpdate can run; a waiting house-dress screen is told the update failed and a
	 * network-error toast is posted.
	 */
	private void clearUpdateData()
	{
		checkingUpdate = false;
		if (clothingSourceList != null) {
			clothingSourceList.clear();
		}
		if (furnitureSourceNames != null) {
			furnitureSourceNames.clear();
		}
		if (estateSourceNames != null) {
			estateSourceNames.clear();
		}
		if (petSourceNames != null) {
			petSourceNames.clear();
		}
		if (grocerySourceNames != null) {
			grocerySourceNames.clear();
		}
		
		if (isHouseDressWaitingCheck()) {
			HouseDressViewController.getInstance().houseDressUpdateResFinish(false);
			handler.post(new NetworkErrorToastRunnable(this));
		}
	}
	
	/**
	 * First download step, with no houseDressUpdating check; if there are no clothing items it
	 * moves straight to furniture.
	 */
	final void startClothingUpdate()
	{
		if (clothingSourceList != null && clothingSourceList.size() > 0)
		{
			if (isHouseDressWaitingCheck()) {
				// Sizes the loading page in tenths of a megabyte: an estimate of 1.5 M gives 15,
				// matching the units of updateLoadingProgress.
				int resourceSize = (int)(calUpdateResourceSize() * 10);
				MapLoadingLayoutManager.getInstance().showGashaponLoadingPage(resourceSize);
			} else
			{
				updateWindow.setUpdateTips("新衣正在来的路上...");
				updateWindow.setProgressMaxVal(clothingSourceList.size());
				updateWindow.setCurProgressVal(0);				
			}
			
			ShopCloakService.UpdateSource updateSource = new ShopCloakService.UpdateSource();
			// The request's hash is saved before dispatch, so its progress replies can be told
			// apart from stale ones.
			pendingRequestId = updateSource.hashCode();
			updateSource.mReq_sourceList = clothingSourceList;
			updateSource.mReq_serMallVersion = clothingMallVersion;
			updateSource.mReq_totalSize = clothingSourceList.size();
			ServiceDispatcher.getInstance().userRequestTransaction(updateSource.toJSONObject(handler.toString()));
		} else {
			startFurnitureUpdate();
		}	
	}
	
	/**
	 * A finished reply succeeds only if the reported progress equals the total sent; for example,
	 * total 5 but progress 4 counts as a failure. Replies that are not finished advance progress
	 * by one item.
	 */
	private void handleClothingUpdateProgress(ShopCloakService.UpdateSource updateSource)
	{
		if (pendingRequestId == updateSource.hashCode())
		{
			if (Transaction.Status.SUCCESS == updateSource.mStatus)
			{
				if (updateSource .mRes_finished)
				{
					if (updateSource.mReq_totalSize == updateSource.mRes_curProgress) {
						startFurnitureUpdate();
					} else {
						onUpdateFinished(false);
					}
				} else {
					if (isHouseDressWaitingCheck()) {
						updateLoadingProgress(1);
					} else {
						updateWindow.increaseProgressVal(1);
					}
				}
			} else {
				onUpdateFinished(false);
			}
		}
	}
	
	/**
	 * The loading page is shown only if an earlier step did not already show it, so its maximum is
	 * not reset partway through.
	 */
	private void startFurnitureUpdate()
	{
		if (!houseDressUpdating) {
			return;
		}
		if (furnitureSourceNames != null && furnitureSourceNames.size() > 0)
		{
			if (isHouseDressWaitingCheck()) {
				if (!MapLoadingLayoutManager.getInstance().isGashaponLoadingPageVisible()) {
					int resourceSize = (int)(calUpdateResourceSize() * 10);
					MapLoadingLayoutManager.getInstance().showGashaponLoadingPage(resourceSize);
				}
			} else
			{
				updateWindow.setUpdateTips("家具正在搬运中...");
				updateWindow.setProgressMaxVal(furnitureSourceNames.size());
				updateWindow.setCurProgressVal(0);				
			}
			
			FurnitureService.UpdateSource updateSource = new FurnitureService.UpdateSource();
			pendingRequestId = updateSource.hashCode();
			updateSource.mReq_sourceNames = furnitureSourceNames;
			updateSource.mReq_serMallVersion = furnitureMallVersion;
			updateSource.mReq_totalSize = furnitureSourceNames.size();
			ServiceDispatcher.getInstance().userRequestTransaction(updateSource.toJSONObject(handler.toString()));
		} else {
			startPetMallUpdate();
		}
	}
	
	private void handleFurnitureUpdateProgress(FurnitureService.UpdateSource updateSource)
	{
		if (pendingRequestId == updateSource.hashCode())
		{
			if (Transaction.Status.SUCCESS == updateSource.mStatus)
			{
				if (updateSource.mRes_finished)
				{
					if (updateSource.mReq_totalSize == updateSource.mRes_curProgress) {
						startPetMallUpdate();
					} else {
						onUpdateFinished(false);
					}
				} else {
					if (isHouseDressWaitingCheck()) {
						// Furniture advances 5 units per item, matching the 0.5 M each item adds
						// in calUpdateResourceSize.
						updateLoadingProgress(5);
					} else {
						updateWindow.increaseProgressVal(1);
					}
				}
			} else {
				onUpdateFinished(false);
			}
		}
	}
	
	/**
	 * Pet and grocery items go in one request; for example, 3 pet and 2 grocery items give a total
	 * and progress max of 5.
	 */
	private void startPetMallUpdate()
	{
		if (!houseDressUpdating) {
			return;
		}
		if ((petSourceNames != null && petSourceNames.size() > 0) 
				|| (grocerySourceNames != null && grocerySourceNames.size() > 0))
		{
			int petSourceCount = 0;
			if (petSourceNames != null) {
				petSourceCount += petSourceNames.size();
			} 
			if (grocerySourceNames != null) {
				petSourceCount += grocerySourceNames.size();
			}
			if (isHouseDressWaitingCheck()) {
				if (!MapLoadingLayoutManager.getInstance().isGashaponLoadingPageVisible()) {
					int resourceSize = (int)(calUpdateResourceSize() * 10);
					MapLoadingLayoutManager.getInstance().showGashaponLoadingPage(resourceSize);
				}
			} else
			{
				updateWindow.setUpdateTips("萌宠衣物正在来的路上...");
				updateWindow.setProgressMaxVal(petSourceCount);
				updateWindow.setCurProgressVal(0);				
			}
			PetMallService.UpdateSource updateSource = new PetMallService.UpdateSource();
			pendingRequestId = updateSource.hashCode();
			updateSource.mReq_sourceNames = petSourceNames;
			updateSource.mReq_grocerySourceName = grocerySourceNames;
			updateSource.mReq_petSerMallVersion = petMallVersion;
			updateSource.mReq_grocerySerMallVersion = groceryMallVersion;
			updateSource.mReq_totalSize = petSourceCount;
			ServiceDispatcher.getInstance().userRequestTransaction(updateSource.toJSONObject(handler.toString()));
		} else {
			startEstateUpdate();
		}
	}
	
	private void handlePetMallUpdateProgress(PetMallService.UpdateSource updateSource)
	{
		if (pendingRequestId == updateSource.hashCode())
		{
			if (Transaction.Status.SUCCESS == updateSource.mStatus)
			{
				if (updateSource.mRes_finished)
				{
					if (updateSource.mReq_totalSize == updateSource.mRes_curProgress) {
						startEstateUpdate();
					} else {
						onUpdateFinished(false);
					}
				} else {
					if (isHouseDressWaitingCheck()) {
						updateLoadingProgress(1);
					} else {
						updateWindow.increaseProgressVal(1);
					}
				}
			} else {
				onUpdateFinished(false);
			}
		}
	}
	
	/**
	 * Last download step; with no estate items it finishes the chain as a success.
	 */
	private void startEstateUpdate()
	{
		if (!houseDressUpdating) {
			return;
		}
		if (estateSourceNames != null && estateSourceNames.size() > 0)
		{
			if (isHouseDressWaitingCheck()) {
				if (!MapLoadingLayoutManager.getInstance().isGashaponLoadingPageVisible()) {
					int resourceSize = (int)(calUpdateResourceSize() * 10);
					MapLoadingLayoutManager.getInstance().showGashaponLoadingPage(resourceSize);
				}
			} else
			{
				updateWindow.setUpdateTips("新房子正在装修中...");
				updateWindow.setProgressMaxVal(estateSourceNames.size());
				updateWindow.setCurProgressVal(0);				
			}
			
			EstateService.UpdateSource updateSource = new EstateService.UpdateSource();
			pendingRequestId = updateSource.hashCode();
			updateSource.mReq_sourceNames = estateSourceNames;
			updateSource.mReq_serMallVersion = estateMallVersion;
			updateSource.mReq_totalSize = estateSourceNames.size();
			ServiceDispatcher.getInstance().userRequestTransaction(updateSource.toJSONObject(handler.toString()));
		} else {
			onUpdateFinished(true);
		}
	}
	
	private void handleEstateUpdateProgress(EstateService.UpdateSource updateSource)
	{
		if (pendingRequestId == updateSource.hashCode())
		{
			if (Transaction.Status.SUCCESS == updateSource.mStatus)
			{
				if (updateSource.mRes_finished)
				{
					if (updateSource.mReq_totalSize == updateSource.mRes_curProgress) {
						onUpdateFinished(true);
					} else {
						onUpdateFinished(false);
					}
				} else {
					if (isHouseDressWaitingCheck()) {
						updateLoadingProgress(1);
					} else {
						updateWindow.increaseProgressVal(1);
					}
				}
			} else {
				onUpdateFinished(false);
			}
		}
	}
	
	/**
	 * Stops the chain at its next step and asks XnResDownManager to cancel downloads already
	 * running.
	 */
	public void cancelUpdateResource()
	{
		houseDressUpdating = false;
		XnResDownManager.getInstance().cancelDownRes();
	}
	
	/**
	 * Resets the pending id and closes the window. On success it either notifies the waiting
	 * house-dress screen or shows a toast and re-runs the check to confirm nothing is left. On
	 * failure during an active chain it offers a retry dialog that replaces any earlier one.
	 */
	private void onUpdateFinished(boolean isSucc)
	{
		pendingRequestId = 0;
		if (updateWindow != null) {
			updateWindow.dismiss();
		}
		
		if (isSucc)
		{
			if (isHouseDressWaitingCheck()) {
				houseDressUpdating = false;
				HouseDressViewController.getInstance().houseDressUpdateResFinish(true);				
			} else
			{
				CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("素材更新完成啦~", CustomToast.ToastType.SUCCESS, CustomToast.ToastTime.LONG);
				//重新走一遍资源检查流程
				clear();
				// Because clear() nulled the lists just before, this call starts a whole new check
				// chain.
				checkUpdate();
				updateWindow = null;
			}		
		} else {
			if (houseDressUpdating) {
				if (repeatDialog != null) {
					repeatDialog.dismiss();					
				}
				repeatDialog = new CustomRepeatDialog();
				repeatDialog.show(MyActivityManager.getInstance().getTop(), "网络不给力，更新中断，是否继续更新？",
						"继续更新", "取消", new ResourceUpdateShowRunnable(this), new ResourceUpdateFinishRunnable(this));
			}
		}
		
		// Runs after success and failure alike, so the role, house and pet visuals reflect
		// whatever was downloaded so far.
		Communication.commReleaseMemory(); 		
		Android2CocosMsgManager.getInstance().modifyRoleDress();	
		Role.setEstate(GlobalApp.getUserProfile().getEstateInfo());
		Role.setHouse(GlobalApp.getUserProfile().getHouseInfo());
		Role.setRoof(GlobalApp.getUserProfile().getRoofInfo());
		Pet.petSetFigure(PetCatViewPreference.getPetCloakInfo(MyActivityManager.getInstance().getTop(), GlobalApp.getUserProfile().getPersonId()));
		if (isInResourceModule()) {
			// 发送 资源检测成功（后台数据下载完毕）
			BusResourceCheckSuccEvent event = new BusResourceCheckSuccEvent();
			EventBus.getDefault().post(event);
		}
	}
	
	/**
	 * True for the eight dressing, house, pet and estate modules and their malls.
	 */
	private boolean isInResourceModule()
	{
		if ((CommonProtocol.ModuleEnum.MODULE_cloakRoom == MiniusCocos2dxActivity.gCurModule)
				   || (CommonProtocol.ModuleEnum.MODULE_cloakRoomMall == MiniusCocos2dxActivity.gCurModule)
				   || (CommonProtocol.ModuleEnum.MODULE_houseDress == MiniusCocos2dxActivity.gCurModule)
				   || (CommonProtocol.ModuleEnum.MODULE_houseMall == MiniusCocos2dxActivity.gCurModule)
				   || (CommonProtocol.ModuleEnum.MODULE_petCloakRoom == MiniusCocos2dxActivity.gCurModule)
				   || (CommonProtocol.ModuleEnum.MODULE_petCloakRoomMall == MiniusCocos2dxActivity.gCurModule)
				   || (CommonProtocol.ModuleEnum.MODULE_estate == MiniusCocos2dxActivity.gCurModule)
				   || (CommonProtocol.ModuleEnum.MODULE_estateMall == MiniusCocos2dxActivity.gCurModule)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * The window is blocked only while the house-dress guide is open in the house-dress or
	 * house-mall module.
	 */
	private boolean canShowUpdateWindow()
	{
		boolean result = true;
		
		// 房屋装扮引导中不显示资源更新窗口
		if (CommonProtocol.ModuleEnum.MODULE_houseDress == MiniusCocos2dxActivity.gCurModule
				|| CommonProtocol.ModuleEnum.MODULE_houseMall == MiniusCocos2dxActivity.gCurModule) {
			if (HouseDressViewController.gIsInGuideView) {
				result = false;
			}
		}
		
		return result;
	}
}
