/*
 * Dispatches cocos-to-Java messages for the dressing room. An ack is forwarded to
 * Android2CocosMsgManager. Otherwise the operation string picks a handler that saves the outfit,
 * changes view, goes back or recycles items. In guest mode, saving and view changes go to
 * CloakRoomMsgHandlerGuest instead. goBackFromCloak exposes the back path to other callers.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.guest.GuestManager;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;
import com.obvilor.minius.cocos2dx.userguide.UserGuide;
import com.obvilor.minius.task.TaskManager;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.utils.umengsocial.UmengStatistics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloakRoomMsgHandler {
	// 处理cocos->java消息
	public static void handleCocosMsg(int mResponse_seqId, CommonProtocol.CommonVal mResponse_level,
			CommonProtocol.ModuleEnum mResponse_module, String mResponse_operation,
			CommonProtocol.CommonVal mAckResult, JSONObject mResponse_content) {
		// 应答
		if (mAckResult != null) {
			Android2CocosMsgManager.getInstance().handleAck(mResponse_seqId, CommonProtocol.CommonVal.SUCC == mAckResult);
		}
		// 下行
		else if (mResponse_operation != null) {
			// The string is first mapped to a number and then dispatched; any unlisted operation
			// keeps -1 and matches no case. The null check above matters, since a switch on a null
			// String throws.
			int operation = -1;
			switch (mResponse_operation) {
				case "saveMyFigure":
					operation = 0;
					break;
				case "transition":
					operation = 1;
					break;
				case "transitionBack":
					operation = 2;
					break;
				case "recycleItems":
					operation = 3;
					break;
			}
			switch (operation) {
				case 0:
					saveMyFigure(mResponse_content);
					break;
				case 1:
					transitionToView(mResponse_content);
					break;
				case 2:
					backToCloakScene();
					break;
				case 3:
					recycleItems(mResponse_content);
					break;
			}
		}
	}
	public static void goBackFromCloak() {
		backToCloakScene();
	}
	
	private static void backToCloakScene() {
		// When UserGuide.backFromCloakRoom returns true, the current scene is loaded and
		// activities below the cocos view are closed; otherwise the activity's own backToScene is
		// used.
		if (UserGuide.backFromCloakRoom())
		{
			Communication.goCurScene();
			MyActivityManager.getInstance().closeBelowCocosVisibleActivity();
		}else{
			MiniusCocos2dxActivity.backToScene();
		}
	}
	private static void saveMyFigure(JSONObject json) {
		try {
			JSONArray figureArr = json.getJSONArray("FIGURES");
			if (GuestManager.isGuestMode())
				CloakRoomMsgHandlerGuest.handleRoleDressSave(figureArr);
			else {
				// Figures are converted to the server format first, and the dress-up task is
				// resolved before the activity check, so it completes even when the request is not
				// sent.
				JSONArray changeFigures = CloakViewController.convertFigureJsonArrToServer(figureArr);
				
				String figuresStr = changeFigures.toString();
				TaskManager.getInstance().resolveTask(TaskDataStruct.TaskTypeList.TASK_EVENT_DRESSUP);	// 完成 添加装扮 任务
				if (GlobalApp.gMiniusCocos2dxActivity != null) ((MiniusCocos2dxActivity)GlobalApp.gMiniusCocos2dxActivity).modifyFigureRequest(figuresStr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
	}
	
	private static void transitionToView(JSONObject content) {
		if (GuestManager.isGuestMode())
			CloakRoomMsgHandlerGuest.handleTransition(content);
		else {
			try {
				String toView = content.getString("TO_VIEW");
				// Only a TO_VIEW equal to the mall module's label opens the mall and records an
				// analytics event; other values are ignored.
				if (toView != null && GlobalApp.gMiniusCocos2dxActivity != null) {
					if (TextUtils.equals(toView, CommonProtocol.ModuleEnum.MODULE_cloakRoomMall.toString())) {
						Communication.loadCloakRoomMall();
						UmengStatistics.getInstance().upload_3_7_0_event(GlobalApp.gGlobalApp, UmengStatistics.Event_3_7_0.DressingEvent_enterShopFromCloakRoom);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
		}
	}
	
	private static void recycleItems(JSONObject json){
		try {
			JSONArray items = json.getJSONArray("ITEMS");
			JSONArray recycleItems = new JSONArray();
			
			if(items != null){
				for(int i = 0 ;i < items.length(); i ++){
					JSONObject tmp = items.getJSONObject(i);
					JSONObject resultItem = new JSONObject();
					
					// Each item's upper-case keys are copied to lower-case ones, e.g.
					// {SEX:girl,TYPE:dress,NAME:x,NUMBER:2} becomes
					// {sex:girl,type:dress,name:x,number:2}; a missing key or a non-numeric NUMBER
					// throws, and the catch abandons the whole request.
					resultItem.put("sex", tmp.getString("SEX"));
					resultItem.put("type", tmp.getString("TYPE"));
					resultItem.put("name", tmp.getString("NAME"));
					resultItem.put("number", tmp.getInt("NUMBER"));
					recycleItems.put(resultItem);
				}
				
			}
			
			CloakViewController.getInstance(GlobalApp.gMainActivity).recycleItemsRequest(recycleItems);
		} catch (Exception e) { e.printStackTrace(); LogConfig.Assert(false); }
	}
}
