/*
 * Defines the operation names and JSON keys for the estate module's exchange with Cocos2d-x, plus
 * the four requests Android sends to it. Each request's toJSONObject starts from the base object
 * and puts a content object under CONTENT holding OPERATION and an optional payload. It returns
 * null if building fails. EstateMsgHandler shares these constants when parsing incoming messages.
 */
package com.obvilor.minius.cocos2dx.estate;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstateProtocol {
	/**
	 * Written under IS_SUCC by RecycleItemsResultRequest when the recycle failed.
	 */
	static final String VALUE_FALSE_UPPER = "false";

	static final String OP_SET_OWNED_ITEMS = "setOwnedItems";

	static final String OP_SET_MALL_NEW_MESSAGE_NUM = "setMallNewMessageNum";

	static final String OP_TRANSITION_BACK = "transitionBack";

	static final String OP_TRANSITION = "transition";

	static final String OP_SAVE_ITEMS = "saveItems";

	static final String OP_RECYCLE_ITEMS = "recycleItems";

	static final String OP_RECYCLE_ITEMS_RESULT = "recycleItemsResult";

	static final String OP_ANDROID_BACK_PRESSED = "androidBackPressed";

	static final String KEY_ITEMS = "ITEMS";
	static final String KEY_TYPE = "TYPE";
	static final String KEY_ID = "ID";
	static final String KEY_DATE = "DATE";
	static final String KEY_NUMBER = "NUMBER";

	static final String KEY_RECYCLE_RATE = "RECYCLE_RATE";

	static final String KEY_TO_VIEW = "TO_VIEW";
	static final String VALUE_ESTATE_MALL = "estateMall";

	static class SetOwnedItemsRequest extends Cocos2dxBaseClass {
		public JSONArray mReq_ownList;

		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();

			JSONObject jsonObj_content = new JSONObject();
			try {
				jsonObj_content.put(CommonKey.OPERATION.toString(),
						OP_SET_OWNED_ITEMS);
				jsonObj_content.put(KEY_ITEMS, mReq_ownList);

				jsonObj.put(CommonKey.CONTENT.toString(), jsonObj_content);
			} catch (Exception e) {
				e.printStackTrace();
				jsonObj = null;
				LogConfig.Assert(false);
			}
			return jsonObj;
		}
	}

	static class SetMallNewMessageRequest extends Cocos2dxBaseClass {
		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();

			JSONObject jsonObj_content = new JSONObject();
			try {
				jsonObj_content.put(CommonKey.OPERATION.toString(),
						OP_SET_MALL_NEW_MESSAGE_NUM);
				// The count is always the string "1", however many new mall messages there are.
				// KEY_NUM is declared further down, which Java allows because a method reads the
				// static field.
				jsonObj_content.put(KEY_NUM, "1");

				jsonObj.put(CommonKey.CONTENT.toString(), jsonObj_content);
			} catch (Exception e) {
				e.printStackTrace();
				jsonObj = null;
				LogConfig.Assert(false);
			}
			return jsonObj;
		}
	}

	// -----------------------------------------------------------------------------------
	static final String KEY_ITEMS_2 = "ITEMS";
	static final String KEY_TYPE_2 = "TYPE";
	static final String KEY_ID_2 = "ID";

	static final String KEY_NUM = "NUM";

	/**
	 * Keys of each entry in a recycleItems message. EstateMsgHandler copies them to the lowercase
	 * keys type, id and number.
	 */
	static final String KEY_ITEMS_RECYCLE = "ITEMS";
	static final String KEY_TYPE_RECYCLE = "TYPE";
	static final String KEY_ID_RECYCLE = "ID";
	static final String KEY_NUMBER_RECYCLE = "NUMBER";

	static final String KEY_IS_SUCC = "IS_SUCC";
	static final String VALUE_TRUE = "true";

	// -----------------------------------------------------------------------------------

	static class RecycleItemsResultRequest extends Cocos2dxBaseClass {
		public boolean mResult;

		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();

			JSONObject jsonObj_content = new JSONObject();
			try {
				jsonObj_content.put(CommonKey.OPERATION.toString(),
						OP_RECYCLE_ITEMS_RESULT);
				// The result goes out as a string: true yields IS_SUCC "true" and false yields
				// "false".
				if (mResult) {
					jsonObj_content.put(KEY_IS_SUCC, VALUE_TRUE);
				} else {
					jsonObj_content.put(KEY_IS_SUCC, VALUE_FALSE_UPPER);
				}

				jsonObj.put(CommonKey.CONTENT.toString(), jsonObj_content);
			} catch (Exception e) {
				e.printStackTrace();
				jsonObj = null;
				LogConfig.Assert(false);
			}
			return jsonObj;
		}
	}

	static class BackPressedRequest extends Cocos2dxBaseClass {
		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();
			// 添加_content
			JSONObject jsonObj_content = new JSONObject();
			try {
				jsonObj_content.put(CommonKey.OPERATION.toString(),
						OP_ANDROID_BACK_PRESSED);
				jsonObj.put(CommonKey.CONTENT.toString(), jsonObj_content);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				e.printStackTrace();
				jsonObj = null;
				LogConfig.Assert(false);
			}

			return jsonObj;
		}
	}
}
