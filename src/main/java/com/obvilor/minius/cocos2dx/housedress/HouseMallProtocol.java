/*
 * Holds operation names, content keys and outgoing message classes for the house-mall exchange
 * with Cocos. Each message takes its header from getBaseJsonObj, adds a CONTENT object with
 * OPERATION and any payload, and returns null when building fails. HouseMallMsgHandler reads
 * incoming content with these same key constants and switches on these operation strings.
 */
package com.obvilor.minius.cocos2dx.housedress;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseMallProtocol {
	/**
	 * Possible AFTER_SAVE values, identical to the first two declared in HouseDressProtocol.
	 */
	public static final String SaveItem_afterSave_dressHouse = "dress_house";
	public static final String SaveItem_afterSave_dressRoof = "dress_roof";
	
	static final String setSaleItemsOp = "setSaleItems";
	static final String androidBackPressedOp = "androidBackPressed";
	static final String transitionBackOp = "transitionBack";
	static final String buyItemsOp = "buyItems";
	static final String showLocationOp = "showLocation";
	static final String showGuideViewOp = "showGuideView";
	static final String dismissGuideViewOp = "dismissGuideView";
	static final String buyItemsResultOp = "buyItemsResult";
	static final String saveItemsOp = "saveItems";
	
	/**
	 * itemsKey and itemsListKey share the value ITEMS, so they name the same field.
	 */
	static final String locationKey = "LOCATION";
	static final String itemsKey = "ITEMS";
	static final String itemsListKey = "ITEMS";
	static final String isSuccKey = "IS_SUCC";
	
	static final String houseItemsKey = "HOUSE_ITEMS";
	static final String roofItemsKey = "ROOF_ITEMS";
	static final String afterSaveKey = "AFTER_SAVE";
	
	
	static class SetSaleItemsMsg extends Cocos2dxBaseClass {
		public JSONArray mReq_saleItems;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), setSaleItemsOp);
				// If mReq_saleItems is null, put removes ITEMS, leaving content with only
				// OPERATION.
				content.put(itemsKey, mReq_saleItems);
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (Exception e) {
				e.printStackTrace();
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}
	
	/**
	 * Content holds only OPERATION. The op string equals the one in HouseDressProtocol's
	 * back-pressed message, but HouseMall sends this one under the houseMall module.
	 */
	static class AndroidBackPressedMsg extends Cocos2dxBaseClass {
		@Override
		public JSONObject toJSONObject() {
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), androidBackPressedOp);
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (Exception e) {
				e.printStackTrace();
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}
	
	static class ShowGuideViewMsg extends Cocos2dxBaseClass {
		@Override
		public JSONObject toJSONObject() {
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), showGuideViewOp);
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (Exception e) {
				e.printStackTrace();
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}

	static class BuyItemsResultMsg extends Cocos2dxBaseClass {
		public boolean mRes_isSucc;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), buyItemsResultOp);
				// Success is written as the string "true" or "false", not as a JSON boolean.
				if (mRes_isSucc) {
					content.put(isSuccKey, "true");
				} else {
					content.put(isSuccKey, "false");
				}
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure this message also calls LogConfig.Assert(false) before discarding the
				// header and returning null.
				LogConfig.Assert(false);
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}
}
