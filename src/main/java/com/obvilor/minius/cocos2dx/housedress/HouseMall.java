/*
 * Sends house-mall messages to Cocos. Each sender creates a HouseMallProtocol message and stamps
 * it through fillRequestHeader with a sequence id, the scene level and the houseMall module. It
 * then sets any payload and passes the toJSONObject result to Android2CocosMsgManager. getInitData
 * instead returns a bare showLocation content object inside an array, with no header.
 */
package com.obvilor.minius.cocos2dx.housedress;

import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseMall {
	public static JSONArray getInitData(String scene) {
		JSONArray ret = new JSONArray();
		ret.put(getShowLocation(scene));
		return ret;
	}
	
	public static void setSaleHouseDress(JSONArray items) {
		HouseMallProtocol.SetSaleItemsMsg setSaleItemsMsg = (HouseMallProtocol.SetSaleItemsMsg)fillRequestHeader(new HouseMallProtocol.SetSaleItemsMsg());
		setSaleItemsMsg.mReq_saleItems = items;
		Android2CocosMsgManager.getInstance().sendMsg(setSaleItemsMsg.toJSONObject());
	}
	
	public static void onBackPressed() {
		HouseMallProtocol.AndroidBackPressedMsg androidBackPressedMsg = (HouseMallProtocol.AndroidBackPressedMsg)fillRequestHeader(new HouseMallProtocol.AndroidBackPressedMsg());
		Android2CocosMsgManager.getInstance().sendMsg(androidBackPressedMsg.toJSONObject());
	}
	
	public static void showGuideView() {
		HouseMallProtocol.ShowGuideViewMsg showGuideViewMsg = (HouseMallProtocol.ShowGuideViewMsg)fillRequestHeader(new HouseMallProtocol.ShowGuideViewMsg());
		Android2CocosMsgManager.getInstance().sendMsg(showGuideViewMsg.toJSONObject());
	}
	
	public static void setBuyItemsResult(boolean isSucc) {
		HouseMallProtocol.BuyItemsResultMsg buyItemsResultMsg = (HouseMallProtocol.BuyItemsResultMsg)fillRequestHeader(new HouseMallProtocol.BuyItemsResultMsg());
		buyItemsResultMsg.mRes_isSucc = isSucc;
		Android2CocosMsgManager.getInstance().sendMsg(buyItemsResultMsg.toJSONObject());
	}
	
	/**
	 * On JSONException the partly filled object is still returned. A null scene also leaves
	 * LOCATION out, since put removes null values, so callers may get an object holding only
	 * OPERATION.
	 */
	public static JSONObject getShowLocation(String scene) {
		JSONObject ret = new JSONObject();

		try {
			ret.put(CommonProtocol.CommonKey.OPERATION.toString(), HouseMallProtocol.showLocationOp);
			ret.put(HouseMallProtocol.locationKey, scene);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	
	/**
	 * Mutates and returns the same object, so each caller can cast it back to its concrete message
	 * type in one expression before setting the payload.
	 */
	private static Cocos2dxBaseClass fillRequestHeader(Cocos2dxBaseClass cbc) {
		cbc.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		cbc.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		cbc.mRequest_module = CommonProtocol.ModuleEnum.MODULE_houseMall;
		return cbc;
	}
}
