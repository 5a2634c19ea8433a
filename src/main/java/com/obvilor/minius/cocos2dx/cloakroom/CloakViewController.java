/*
 * Connects the Cocos2d-x cloak room and mall scenes to the game server through a lazily created
 * singleton. Scene-facing methods build ShopCloakService or RecycleService requests and send them
 * tagged with the EventHandler's string. Replies reach that handler on the main looper, which
 * unwraps the BaseEvent and routes it by type to a handle method. That method pushes converted
 * data back to the scene, shows toasts and logs currency changes. Converters translate between the
 * scene's upper-case SEX/TYPE/NAME keys and the server's lower-case ones, and an EventBus
 * subscription reloads the current list after a resource check succeeds.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.common.InitFuncPreference;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.eventbus.BusResourceCheckSuccEvent;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.account.CocAccount;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.layoututils.CustomProgressHUDManager;
import com.obvilor.minius.layoututils.CustomToast;
import com.obvilor.minius.msgnotifymanager.ResourceUpdateManager;
import com.obvilor.minius.msgnotifymanager.ResourceUpdatePreference;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.recycle.RecycleService;
import com.obvilor.service.shopcloak.ShopCloakDateStruct;
import com.obvilor.service.shopcloak.ShopCloakService;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.umengsocial.UmengStatistics;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloakViewController  {
	
	/**
	 * Lower-case keys used in figure objects bound for the server; the private upper-case keys
	 * below are the scene's names for the same fields.
	 */
	public static final String SERVER_SEX = "sex";
	public static final String SERVER_TYPE = "type";
	public static final String SERVER_NAME = "name";
	
	private static final String SEX_KEY = "SEX";
	private static final String TYPE_KEY = "TYPE";
	private static final String NAME_KEY = "NAME";
	/**
	 * The shared instance lives until clearInstance, and its handler and EventBus subscription
	 * live with it.
	 */
	private static CloakViewController instance = null;
	
	
	/**
	 * Reply handler; its toString() is the tag that ties each request to this controller.
	 */
	private EventHandler eventHandler = null;
    
    /**
     * Registers with the dispatcher under the handler's toString(), the same string passed with
     * each request, so replies are routed back to this handler. Also registers on EventBus;
     * clearInstance unregisters from EventBus but not from the dispatcher.
     */
    private CloakViewController(Activity activity) {
		eventHandler = new EventHandler(activity.getMainLooper());
		PresenterDispatcher.getInstance().registerRespondHandler(eventHandler.toString(), eventHandler);
		
		initialize();
		
		EventBus.getDefault().register(this);
	}
    
    /**
     * Returns null only for a null activity. The activity is used only on first creation, so later
     * calls return the existing instance whatever activity they pass.
     */
    public static CloakViewController getInstance(Activity activity) {
    	if (null == activity)
    		return null;
    	
    	if (instance == null)
    		instance = new CloakViewController(activity);
    	
    	return instance;
    }
    
    private void initialize() {
    }
    
    /**
     * Routes a reply by its concrete type and ignores any other event type. Exceptions from a
     * handle method are caught here, so a bad reply never escapes the main-thread message loop.
     */
    private void dispatchEvent(BaseEvent event) {
    	try {
			if(event instanceof ShopCloakService.GetOwnList) {
				handleOwnList((ShopCloakService.GetOwnList)event);
			} else if (event instanceof ShopCloakService.GetSaleList) {
				handleSaleList((ShopCloakService.GetSaleList)event);
			} else if (event instanceof ShopCloakService.BuyCloak) {
				handleBuyCloak((ShopCloakService.BuyCloak)event);
			} else if ((event instanceof RecycleService.RecycleItems)) {
				handleRecycleItems((RecycleService.RecycleItems) event);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		} 
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //cocos交互
    ////////////////////////////////////////////////////////////////////////////////////////////////
    
    public void getMyOwnDressRequest() {
    	
    	ShopCloakService.GetOwnList service = new ShopCloakService.GetOwnList();
    	CloakRequestHelper.sendRequest(service, eventHandler);
    }
    
    private void handleOwnList(ShopCloakService.GetOwnList service) {
    	if (null != service) {
    		// The owned list is converted without the mall-only fields (cloakMall false).
    		CloakRoom.cloakSetMyOwnFigure(cloakListToJson(service.mResult_list, false));
    	}
    }
    
    /**
     * Clears the mall's new-item flag first. If the guide still has to be shown, it shows the
     * guide and leaves the sale-list request to dismissGuideView. Otherwise it requests the sale
     * list and schedules an update-window check with a 500 argument. The balance refresh runs in
     * both cases.
     */
    public void getOnSaleDressRequest() {
    	
    	ResourceUpdatePreference.setClothingMallNew(false);
    	
    	//商城的引导页
    	if (InitFuncPreference.getInstance().isCloakMallNeedShowGuideView_2_9_5()) {
    		CloakMall.showGuideView();
    	} else {
	    	ShopCloakService.GetSaleList service = new ShopCloakService.GetSaleList();
	    	CloakRequestHelper.sendRequest(service, eventHandler);
	    	
	    	ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop(), 500);
    	}
    	
    	if (null != GlobalApp.gGlobalApp) {
    		GlobalApp.gGlobalApp.refreshBalanceRequest();
    	}
    }
    
    public void showMallNewMsgNum() {
    	// Does nothing during the user guide. Otherwise it marks new mall items in the scene and,
    	// while resource data is still updating, shows a progress HUD with a 30 argument, which
    	// onUserEvent dismisses once the check succeeds.
    	if (!UserGuide.isInUserGuide()) {
	    	if (ResourceUpdatePreference.clothingMallHasNew()) {
				CloakRoom.setMallNewMsg();
	    	}
	    	
	    	if (ResourceUpdateManager.getInstance().isUpdatingDataNow()) {
	    		CustomProgressHUDManager.getInstance().show(MyActivityManager.getInstance().getTop(), "数据检查中...", 30);
	    	}
    	}
    }
    
    /**
     * Records that the guide has been shown, then makes the sale-list request and update check
     * that getOnSaleDressRequest skipped; here the check is called without a delay argument.
     */
    public void dismissGuideView() {
    	InitFuncPreference.getInstance().setCloakMallShowGuideView_2_9_5();
    	
    	ShopCloakService.GetSaleList service = new ShopCloakService.GetSaleList();
    	CloakRequestHelper.sendRequest(service, eventHandler);
    	
    	ResourceUpdateManager.getInstance().checkNeedShowUpdateWindow(MyActivityManager.getInstance().getTop());
    }
    
    private void handleSaleList(ShopCloakService.GetSaleList service) {
    	if (null != service) {
    		// Both lists get the mall fields and are passed self list first, match list second.
    		CloakMall.cloakMallSetOnSaleFigure(cloakListToJson(service.mResult_selfList, true), cloakListToJson(service.mResult_matchList, true));
    	}
    }
    
    /**
     * Sent straight through ServiceDispatcher rather than CloakRequestHelper, so the guest-mode
     * filter does not apply. The type "clothing" is what handleRecycleItems checks to accept the
     * reply.
     */
    public void recycleItemsRequest(JSONArray requestList) {
    	RecycleService.RecycleItems res = new RecycleService.RecycleItems();
    	
    	res.mReq_type = "clothing";
    	res.mReq_list = requestList;
    	
    	ServiceDispatcher.getInstance().userRequestTransaction(res.toJSONObject(eventHandler.toString()));
    }
    
    private void handleRecycleItems(RecycleService.RecycleItems res) {
    	// Recycle replies of any other type are ignored.
    	if (TextUtils.equals("clothing", res.mReq_type)) {
    		if (Transaction.Status.SUCCESS == res.mStatus) {
    			CloakRoom.recycleItemsResult(res.mResult);
    			// Currency gains are logged, and an update check is started, only when the result
    			// is true; a gain of zero is not logged. A false result gets the failure toast.
    			if (res.mResult) {
    				
    				ResourceUpdateManager.getInstance().checkUpdate();
					if (res.mRes_gainCandy > 0) {
						DataEyeManager.gain("回收衣服获得", "糖果", res.mRes_gainCandy, res.mRes_candy);
					}
					if (res.mRes_gainDiamond > 0) {
						DataEyeManager.gain("回收衣服获得", "钻石", res.mRes_gainDiamond, res.mRes_diamond);
					}
					
					CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收成功", CustomToast.ToastType.SUCCESS);
					
				} else {
					CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收失败, 数量不足", CustomToast.ToastType.FAIL);
				}
    		} else {
    			CustomToast.getInstance(GlobalApp.gGlobalApp).show("回收失败, 网络不给力", CustomToast.ToastType.FAIL);
    			// The scene receives a result here too, so every clothing reply reports back to
    			// it.
    			CloakRoom.recycleItemsResult(false);
    		}
    	}
    }
    
    
	/**
	 * Passes a null current-dress list, which handleBuyCloak later uses to choose the
	 * after-purchase path.
	 */
	public void buyMatcheDressRequest(JSONArray dressList, String message) {
		buySelfDressRequest(dressList, null, message);
	}
	
    /**
     * If no figure parses, nothing is bought and the cloak view is left. Otherwise the buy task is
     * resolved at send time, before any reply, the request is sent, and a HUD with a 15 argument
     * stays up until handleBuyCloak dismisses it.
     */
    public void buySelfDressRequest(JSONArray datas,JSONArray curSelectedDress, String message) {
    	ShopCloakService.BuyCloak service = new ShopCloakService.BuyCloak();
    	// Entries missing SEX, TYPE or NAME are skipped, so cloaks can be shorter than datas, or
    	// empty.
    	List<ShopCloakDateStruct.CloakDateStruct> cloaks = jsonToCloakList(datas);
    	
    	if (null != cloaks && cloaks.size() > 0) {
        	TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_BUY_ONE_CLOTHING);
        	service.mRequest_list = cloaks;
        	service.mRequest_curDressList = curSelectedDress;
        	service.mRequest_presentMessage = message;
        	CloakRequestHelper.sendRequest(service, eventHandler);
        	CustomProgressHUDManager.getInstance().show(MyActivityManager.getInstance().getTop(), "购买中...", 15);
		} else {
			CloakRoomMsgHandler.goBackFromCloak();
		}
    }

    /**
     * Dismisses the HUD on every reply. If a current dress list was sent, that dress is sent to
     * the server as the figure. Without one, the gift task is resolved, the current scene is
     * restored and activities below the Cocos one are closed. A refused purchase resets the shown
     * balance from the reply's candy and diamond values.
     */
    private void handleBuyCloak(ShopCloakService.BuyCloak service) {
    	CustomProgressHUDManager.getInstance().dismiss();
    	
    	if (Transaction.Status.SUCCESS == service.mStatus) {
			if (service.mResult) {
				CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("购买成功", CustomToast.ToastType.SUCCESS);
				
				if (service.mRequest_curDressList != null) {
				if (null != GlobalApp.gMiniusCocos2dxActivity) {
					 // The stored dress uses the scene's keys, so it is converted to the server's
					 // lower-case keys first.
					 JSONArray array = convertFigureJsonArrToServer(service.mRequest_curDressList);
					((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).modifyFigureRequest(array.toString(), false);
	            }
				} else {
					TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_BUY_GIFT_FOR_MATCH);
					Communication.goCurScene();
					MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
				}
				
				if (service.mRes_costCandy > 0) {
					DataEyeManager.lost("购买服装失去", "糖果", service.mRes_costCandy, service.mResult_candy);
				}
				if (service.mRes_costDiamond > 0) {
					DataEyeManager.lost("购买服装失去", "钻石", service.mRes_costDiamond, service.mResult_diamond);
				}
				
				// The update check gets a 3000 argument here, unlike the immediate check after
				// recycling.
				ResourceUpdateManager.getInstance().checkUpdate(3000);
				UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.DressingEvent_successBuyClothings);
			} else {
				CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("购买失败", CustomToast.ToastType.FAIL);
				CocAccount.cocAccountSetBalance(service.mResult_candy, service.mResult_diamond);
			}
    	} else {
    		CustomToast.getInstance(MyActivityManager.getInstance().getTop()).show("网络状态不好喔" ,CustomToast.ToastType.FAIL);
    	}
    }
    /**
     * 清除实例
     */
    public static void clearInstance() {
    	// The next getInstance builds a new controller with a new handler and a new dispatcher
    	// registration.
    	if (null != instance) {
    		EventBus.getDefault().unregister(instance);
    	}
    	instance = null;
    }

	/**
	 * Built on the activity's main looper, so handleMessage and every handle method run on the
	 * main thread.
	 */
	class EventHandler extends Handler {
		public EventHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			try {
	    		try {
		    		LogConfig.i("CloakViewController handler recv msg: ", msg.obj);
					// A reply is a JSONObject holding the event under "BaseEvent.OBJECT". A
					// missing key throws JSONException, which is logged and dropped; a
					// non-JSONObject obj fails the cast and reaches the outer catch, which also
					// asserts.
					final BaseEvent evt = (BaseEvent)((JSONObject)msg.obj).get("BaseEvent.OBJECT");
					
					// runCallback runs the runnable at once on this thread when it is non-null.
					CloakRequestHelper.runCallback(evt, new Runnable() {
						@Override
						public void run() {
							dispatchEvent(evt);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		} catch (Exception e) {
    			e.printStackTrace();
    			LogConfig.Assert(false);
    		}
		}
	}
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //数据转化
    ////////////////////////////////////////////////////////////////////////////////////////////////
    private JSONArray cloakListToJson(List<ShopCloakDateStruct.CloakDateStruct> cloakList, boolean cloakMall) {
    	JSONArray cloaks = new JSONArray();
    	if (null != cloakList && cloakList.size() > 0) {
    		// Walks from the end, so the array comes out reversed: a list [a, b, c] yields [c, b,
    		// a]. An entry that throws is skipped, not added.
    		for (int i = cloakList.size() - 1; i >= 0; i--) {
    			try {
    				JSONObject cloak = new JSONObject();
    				cloak.put(SEX_KEY, cloakList.get(i).sex);
        			cloak.put(TYPE_KEY, cloakList.get(i).type);
        			cloak.put(NAME_KEY, cloakList.get(i).name);
        			cloak.put("PRICE", String.valueOf(cloakList.get(i).price));
        			
        			// Any price type other than exactly "candy", null included, is sent as
        			// "diamond".
        			if (TextUtils.equals(cloakList.get(i).priceType, "candy")) {
        				cloak.put("PRICE_TYPE", "candy");
        			} else {
        				cloak.put("PRICE_TYPE", "diamond");
        			}
        			cloak.put("SALE_STATE", cloakList.get(i).saleState);
        			if (cloakMall) {
        				cloak.put("DESCRIPTION", cloakList.get(i).description);
        				cloak.put("PRIORITY", String.valueOf(cloakList.get(i).priority));
        				cloak.put("IS_ONSALE", cloakList.get(i).onSale);
        				 //搭配店里面, 已经拥有标记
        				if (cloakList.get(i).number > 0 || TextUtils.equals(cloakList.get(i).saleState, "sys")) {
        					cloak.put("IS_OWNED", "true");
        				} else {
        					cloak.put("IS_OWNED", "false");
        				}
        			} else {
        				// Owned-list entries carry source, date, count and recycle rate instead;
        				// count and rate are sent as strings.
        				cloak.put("SOURCE", cloakList.get(i).offerSource);
        				cloak.put("DATE", cloakList.get(i).date);
        				cloak.put(CloakRoomProtocol.CocProSetMyOwnFigure_figures_number, String.valueOf(cloakList.get(i).number));
        				cloak.put(CloakRoomProtocol.CocProSetMyOwnFigure_figures_recycleRate, String.valueOf(cloakList.get(i).recycleRate));
        			}
        			cloaks.put(cloak);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
    		}
    	}
    	return cloaks;
    }
    /**
     * Reads only SEX, TYPE and NAME; an entry missing any of them throws JSONException and is
     * skipped. Like the other converters it walks backwards, so the list order is reversed.
     */
    private List<ShopCloakDateStruct.CloakDateStruct> jsonToCloakList(JSONArray cloaks) {
    	
    	List<ShopCloakDateStruct.CloakDateStruct> cloakList = new ArrayList<ShopCloakDateStruct.CloakDateStruct>();
    	if (null != cloaks && cloaks.length() > 0) {
    		for (int i = cloaks.length() - 1; i >= 0; i--) {
    			try {
    				
    				JSONObject cloak = cloaks.getJSONObject(i);
    				String sex = cloak.getString(SEX_KEY);
    				String type = cloak.getString(TYPE_KEY);
    				String name = cloak.getString(NAME_KEY);
    				ShopCloakDateStruct.CloakDateStruct cloakData = new ShopCloakDateStruct.CloakDateStruct();
    				
    				cloakData.sex = sex;
    				cloakData.type = type;
    				cloakData.name = name;
    				cloakList.add(cloakData);

    			} catch (JSONException e) {
    				e.printStackTrace();
    			} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
    			}
    		}
    	}
    	return cloakList;
    }
    
    /**
     * Maps SEX, TYPE and NAME to sex, type and name. Figures lacking any of the three keys are
     * dropped, and the output order is reversed.
     */
    public static JSONArray convertFigureJsonArrToServer(JSONArray figures) {
    	JSONArray serverObj = new JSONArray();
    	if (null != figures && figures.length() > 0) {
    		for (int i = figures.length() - 1; i >= 0; i--) {
    			try {
					JSONObject figure = figures.getJSONObject(i);
					if (figure.has(SEX_KEY) && figure.has(TYPE_KEY) && figure.has(NAME_KEY)) {
						JSONObject temp = new JSONObject();
						temp.put(SERVER_SEX, figure.getString(SEX_KEY));
						temp.put(SERVER_TYPE, figure.getString(TYPE_KEY));
						temp.put(SERVER_NAME, figure.getString(NAME_KEY));
						
						serverObj.put(temp);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
    		}
    	}
    	return serverObj;
    }
    
    
    /**
     * Maps server keys back to scene keys with the same filtering and reversal, so for entries
     * kept both ways a round trip through both converters restores the original order.
     */
    public static JSONArray convertFigureJsonArrToCocos(JSONArray figures) {
    	JSONArray cocosObj = new JSONArray();
    	if (null != figures && figures.length() > 0) {
    		for (int i = figures.length() - 1; i >= 0; i--) {
    			try {
					JSONObject figure = figures.getJSONObject(i);
					if (figure.has(SERVER_SEX) && figure.has(SERVER_TYPE) && figure.has(SERVER_NAME)) {
						JSONObject temp = new JSONObject();
						temp.put(SEX_KEY, figure.getString(SERVER_SEX));
						temp.put(TYPE_KEY, figure.getString(SERVER_TYPE));
						temp.put(NAME_KEY, figure.getString(SERVER_NAME));
						
						cocosObj.put(temp);
					}
				}catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					LogConfig.Assert(false);
				}
    		}
    	}
    	return cocosObj;
    }
    
    /**
	   * 响应资源检查成功后的通知
	   * @param event
	   */
	  @Subscribe(threadMode = ThreadMode.MainThread)
	  public void onUserEvent(BusResourceCheckSuccEvent event) {
		  // Dismisses the HUD shown by showMallNewMsgNum, then reloads the list for the current
		  // module; for other modules it only dismisses the HUD.
		  CustomProgressHUDManager.getInstance().dismiss();
		  if (CommonProtocol.ModuleEnum.MODULE_cloakRoom.equals(MiniusCocos2dxActivity.gCurModule)) {
			  getMyOwnDressRequest();
		  } else if (CommonProtocol.ModuleEnum.MODULE_cloakRoomMall.equals(MiniusCocos2dxActivity.gCurModule)) {
			  getOnSaleDressRequest();
		  }
	  }
}
