/*
 * Builds the messages sent from Android to the Cocos scene for the pet cloak room. Each public
 * method fills one PetCloakProtocol message object with a new sequence id from
 * Android2CocosMsgManager, scene level and the petCloakRoom module. It then serializes the object
 * with toJSONObject and passes it to the manager singleton's sendMsg. petCloakSetOwnItems first
 * turns each owned-item record into a JSON object. The class keeps no state between calls.
 */
package com.obvilor.minius.cocos2dx.petcloak;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.service.petmall.PetMallDataStruct;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetCloak {
	/*
	 * Android2Cocos的消息
	 */
	public static void petCloakSetOwnItems(List<PetMallDataStruct.ViewPetCloakOwnedData> ownItems) {
		// A null list sends nothing at all, while an empty list still sends a setOwnedItems
		// message with an empty ITEMS array.
		if(ownItems != null) {
			JSONArray items = new JSONArray();
			
			for(PetMallDataStruct.ViewPetCloakOwnedData itemData : ownItems) {
				JSONObject itemDataJson = new JSONObject();
				try {
					itemDataJson.put(PetCloakProtocol.KEY_SPECIES, itemData.mSpecies);
					itemDataJson.put(PetCloakProtocol.KEY_TYPE, itemData.mType);
					itemDataJson.put(PetCloakProtocol.KEY_ID, itemData.mId);
					itemDataJson.put(PetCloakProtocol.KEY_NAME, itemData.mName);
					itemDataJson.put(PetCloakProtocol.KEY_DESCRIPTION, itemData.mDescription);
					itemDataJson.put(PetCloakProtocol.KEY_DATE, itemData.mDate);
					// Number, recycle rate and price are sent as strings, so a count of 3 arrives
					// in Cocos as "3".
					itemDataJson.put(PetCloakProtocol.KEY_NUMBER, String.valueOf(itemData.mNumber));
					itemDataJson.put(PetCloakProtocol.KEY_RECYCLE_RATE, String.valueOf(itemData.mRecycleRate));
					// These three keys are literals rather than PetCloakProtocol constants, so a
					// renamed key must be changed here.
					itemDataJson.put("SALE_STATE", itemData.mSaleState);
					itemDataJson.put("PRICE", String.valueOf(itemData.mPrice));
					
					// The boolean becomes a currency name: true gives "candy" and false gives
					// "diamond".
					if(itemData.mPriceTypeIsCandy) {
						itemDataJson.put("PRICE_TYPE", "candy");
					} else {
						itemDataJson.put("PRICE_TYPE", "diamond");
					}
					
					// An item is appended only after every put succeeds. An item that throws is
					// logged and skipped, and the loop continues with the rest.
					items.put(itemDataJson);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e){
					e.printStackTrace();
					LogConfig.Assert(false);
				}
			}
			
			PetCloakProtocol.SetOwnedItemsProtocol msg = new PetCloakProtocol.SetOwnedItemsProtocol();
			// A sequence id is fetched for every message, so it is never reused across sends.
			msg.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
			msg.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
			msg.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petCloakRoom;
			msg.mRequest_ownItemsArr = items;
			
			// toJSONObject returns null when building fails, and that result is handed to sendMsg
			// unchanged.
			Android2CocosMsgManager.getInstance().sendMsg(msg.toJSONObject());
		}
	}
	
	/**
	 * Sends the mall-has-news operation; the count itself is fixed inside MallNewMsgProtocol.
	 */
	public static void setMallNewMsg() {
		PetCloakProtocol.MallNewMsgProtocol msg = new PetCloakProtocol.MallNewMsgProtocol();
		msg.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		msg.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		msg.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petCloakRoom;
		
		Android2CocosMsgManager.getInstance().sendMsg(msg.toJSONObject());
	}
	
	/**
	 * The flag goes out under IS_SUCC as the string "true" or "false".
	 */
	public static void recycleItemsResult(boolean res) {
		PetCloakProtocol.RecycleItemsResultProtocol msg = new PetCloakProtocol.RecycleItemsResultProtocol();
		msg.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		msg.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		msg.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petCloakRoom;
		msg.mResult = res;
		
		Android2CocosMsgManager.getInstance().sendMsg(msg.toJSONObject());
	}
	
	/**
	 * Forwards a back-key press to the scene as an androidBackPressed operation with no other
	 * fields.
	 */
	public static void onBackPressed() {
		PetCloakProtocol.BackPressedProtocol msg = new PetCloakProtocol.BackPressedProtocol();
		msg.mRequest_seqId = Android2CocosMsgManager.getSendMsgSeqId();
		msg.mRequest_level = CommonProtocol.CommonVal.LEVEL_SCENE;
		msg.mRequest_module = CommonProtocol.ModuleEnum.MODULE_petCloakRoom;
		
		Android2CocosMsgManager.getInstance().sendMsg(msg.toJSONObject());
	}
}
