/*
 * Dispatches messages from Cocos for the house-mall module. An acknowledgement is forwarded to
 * Android2CocosMsgManager by sequence id and takes precedence over any operation. Otherwise known
 * operations are parsed and handed to the HouseDressViewController singleton or the activity, and
 * unknown ones are ignored.
 */
package com.obvilor.minius.cocos2dx.housedress;

import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.service.furniture.FurnitureDataStruct;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseMallMsgHandler {
	public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal level, CommonProtocol.ModuleEnum module, String operation,
			CommonProtocol.CommonVal ack, JSONObject content) {
		if (ack != null) {
			// Only SUCC counts as success; any other non-null ack value is reported as a failure.
			Android2CocosMsgManager.getInstance().handleAck(seqId, ack==CommonProtocol.CommonVal.SUCC?true:false);
		} else if (operation != null) {
			switch (operation) {
			case HouseMallProtocol.transitionBackOp:
				handleTransitionBack();
				break;
			case HouseMallProtocol.buyItemsOp:
				handleBuyItems(content);
				break;
			case HouseMallProtocol.dismissGuideViewOp:
				handleDismissGuideView();
				break;
			case HouseMallProtocol.saveItemsOp:
				handleSaveItems(content);
				break;
			default:
				break;
			}
		}
	}

	private static void handleTransitionBack() {
		// When the previous module was house dress, going back calls houseDressCheckUpdateRequest
		// instead of backToScene.
		if (CommonProtocol.ModuleEnum.MODULE_houseDress == MiniusCocos2dxActivity.gLastModule) {
			HouseDressViewController.getInstance().houseDressCheckUpdateRequest();
		} else {
			MiniusCocos2dxActivity.backToScene();
		}
	}
	
	private static void handleBuyItems(JSONObject content) {
		try {
			// A missing ITEMS array throws. The catch only logs it, so no buy request is sent.
			List<FurnitureDataStruct.FurnitureStruct> buyList = HouseDressUtils.parseFurnitureStructs(content.getJSONArray(HouseMallProtocol.itemsKey));
			HouseDressViewController.getInstance().buyHouseDressRequest(buyList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private static void handleDismissGuideView() {
		HouseDressViewController.getInstance().dismissGuideView();
	}
	
	private static void handleSaveItems(JSONObject content) {
		try {
			// AFTER_SAVE is required, and its absence throws and skips the request. HOUSE_ITEMS
			// and ROOF_ITEMS are optional and default to empty arrays, which convert to empty
			// server arrays.
			String afterSave = content.getString(HouseMallProtocol.afterSaveKey);
			JSONArray houseItems_coc = new JSONArray();
			if (content.has(HouseMallProtocol.houseItemsKey)) {
				houseItems_coc = content.getJSONArray(HouseMallProtocol.houseItemsKey);
			}
			JSONArray roofItems_coc = new JSONArray();
			if (content.has(HouseMallProtocol.roofItemsKey)) {
				roofItems_coc = content.getJSONArray(HouseMallProtocol.roofItemsKey);
			}
			JSONArray houseItems_ser = HouseDressUtils.convertHouseDressCocToSer(houseItems_coc);
			JSONArray roofItems_ser = HouseDressUtils.convertHouseDressCocToSer(roofItems_coc);
			HouseDressViewController.getInstance().modifyHouseDressRequest(houseItems_ser, roofItems_ser, afterSave);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
