/*
 * Defines the message classes and key strings for the pet cloak room exchange between Android and
 * Cocos. Each nested class extends Cocos2dxBaseClass and starts from getBaseJsonObj. It then
 * builds a separate object holding an OPERATION name plus its own fields and nests that under the
 * CONTENT key. If building throws, toJSONObject returns null. The top-level constants name the
 * operations Cocos sends and the keys in item JSON. The buy and recycle key groups reuse the same
 * strings as the general item keys.
 */
package com.obvilor.minius.cocos2dx.petcloak;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetCloakProtocol {

	/* Class BackPressedProtocol ***************************************************
	 * 按了Back键
	 */
	static class BackPressedProtocol extends Cocos2dxBaseClass {
		static final String OP_ANDROID_BACK_PRESSED = "androidBackPressed";
		
		@Override
		public JSONObject toJSONObject() {
			// The base object holds the fields set by the caller, and the operation-specific
			// payload is nested under CONTENT.
			JSONObject jsonobj = getBaseJsonObj();
			JSONObject resultJsonobj = new JSONObject();
			
			try {
				resultJsonobj.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_ANDROID_BACK_PRESSED);
				
				jsonobj.put(CommonProtocol.CommonKey.CONTENT.toString(), resultJsonobj);
				return jsonobj;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			
			// Reached only after one of the catches, so a failed build returns null rather than a
			// partial object.
			return null;
		}
	}
	
	/* Class RecycleItemsResultProtocol ***************************************************
	 * Recycle完成
	 */
	static class RecycleItemsResultProtocol extends Cocos2dxBaseClass {
		static final String OP_RECYCLE_ITEMS_RESULT = "recycleItemsResult";
		static final String KEY_IS_SUCC = "IS_SUCC";
		static final String VALUE_TRUE = "true";
		static final String VALUE_FALSE = "false";
		
		/**
		 * Set by the caller before serializing. Left unset, it is false, so failure is reported.
		 */
		public boolean mResult;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonobj = getBaseJsonObj();
			JSONObject resultJsonobj = new JSONObject();
			
			try {
				resultJsonobj.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_RECYCLE_ITEMS_RESULT);
				// The flag is written as a string rather than a JSON boolean, so the receiver must
				// compare it against "true".
				if(mResult) {
					resultJsonobj.put(KEY_IS_SUCC, VALUE_TRUE);
				} else {
					resultJsonobj.put(KEY_IS_SUCC, VALUE_FALSE);
				}
				
				jsonobj.put(CommonProtocol.CommonKey.CONTENT.toString(), resultJsonobj);
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
				// Cleared so the caller gets null instead of an object that may lack CONTENT.
				jsonobj = null;
			}
			
			return jsonobj;
		}
	}
	
	/* Class MallNewMsgProtocol ***************************************************
	 * 商场有新消息
	 */
	static class MallNewMsgProtocol extends Cocos2dxBaseClass {
		static final String OP_SET_MALL_NEW_MESSAGE_NUM = "setMallNewMessageNum";
		static final String KEY_NUM = "NUM";
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonobj = getBaseJsonObj();
			JSONObject resultJsonobj = new JSONObject();
			
			try {
				resultJsonobj.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_MALL_NEW_MESSAGE_NUM);
				// The count is always the string "1", whatever the number of new messages.
				resultJsonobj.put(KEY_NUM, "1");
				
				jsonobj.put(CommonProtocol.CommonKey.CONTENT.toString(), resultJsonobj);
			} catch (Exception e){
				e.printStackTrace();
				LogConfig.Assert(false);
				jsonobj = null;
			}
			
			return jsonobj;
		}
	}
	
	/* Class SetOwnedItemsProtocol ***************************************************
	 * 设置Owned Items
	 */
	static class SetOwnedItemsProtocol extends Cocos2dxBaseClass {
		static final String OP_SET_OWNED_ITEMS = "setOwnedItems";
		static final String KEY_ITEMS = "ITEMS";
		
		/**
		 * Filled by the caller before toJSONObject and placed under ITEMS as is.
		 */
		public JSONArray mRequest_ownItemsArr;

		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonobj = getBaseJsonObj();
			JSONObject resultJsonobj = new JSONObject();
			
			try {
				resultJsonobj.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_OWNED_ITEMS);
				resultJsonobj.put(KEY_ITEMS, mRequest_ownItemsArr);
				
				jsonobj.put(CommonProtocol.CommonKey.CONTENT.toString(), resultJsonobj);
				return jsonobj;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			
			return null;
		}
	}

	/**
	 * Keys for each owned-item entry that PetCloak.petCloakSetOwnItems builds.
	 */
	static final String KEY_SPECIES 	= "SPECIES";
	static final String KEY_TYPE 		= "TYPE";
	static final String KEY_ID	 		= "ID";
	static final String KEY_NAME		= "NAME";
	static final String KEY_DESCRIPTION	= "DESCRIPTION";
	static final String KEY_DATE		= "DATE";
	static final String KEY_NUMBER		= "NUMBER";
	static final String KEY_RECYCLE_RATE= "RECYCLE_RATE";
	
	/**
	 * Read from a transition request; VALUE_PET_CLOAK_ROOM_MALL is the only value acted on.
	 */
	static final String KEY_TO_VIEW = "TO_VIEW";
	
	static final String VALUE_PET_CLOAK_ROOM_MALL = "petCloakRoomMall";
	
	/**
	 * Operation names received from Cocos, which PetCloakMsgHandler maps to its switch codes.
	 */
	static final String OP_TRANSITION 		= "transition";
	static final String OP_TRANSITION_BACK 	= "transitionBack";
	static final String OP_RECYCLE_ITEMS 	= "recycleItems";
	static final String OP_SAVE_ITEMS 		= "saveItems";
	
	/**
	 * Keys of the saveItems request that modifyDress reads. They share their strings with the
	 * general keys, so changing one group alone would split them.
	 */
	static final String KEY_ITEMS_BUY = "ITEMS";
	static final String KEY_SPECIES_BUY = "SPECIES";
	static final String KEY_TYPE_BUY = "TYPE";
	static final String KEY_ID_BUY = "ID";
	
	/**
	 * Keys of the recycleItems request. NUMBER here is read as an int, while the owned-item NUMBER
	 * is sent out as a string.
	 */
	static final String KEY_ITEMS_RECYCLE = "ITEMS";
	static final String KEY_SPECIES_RECYCLE = "SPECIES";
	static final String KEY_TYPE_RECYCLE = "TYPE";
	static final String KEY_ID_RECYCLE = "ID";
	static final String KEY_NUM_RECYCLE = "NUMBER";
}
