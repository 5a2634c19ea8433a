/*
 * Defines the operation names and JSON keys for the mall module's exchange with Cocos2d-x, plus
 * the two requests Android sends to it. Each request starts from the base object, adds a CONTENT
 * object holding OPERATION and any payload, and returns null with a failed assertion if building
 * the JSON throws. The lower block names the keys that Cocos2d-x sends back with a purchase.
 */
package com.obvilor.minius.cocos2dx.estate;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol.CommonKey;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstateMallProtocol {
	static final String OP_SET_SALE_ITEMS = "setSaleItems";

	static final String OP_TRANSITION_BACK = "transitionBack";

	static final String OP_BUY_ITEMS = "buyItems";

	static final String OP_ANDROID_BACK_PRESSED = "androidBackPressed";

	/**
	 * Field names of a sale list entry. Several of these strings repeat in the lower block, so
	 * either constant reads the same JSON key.
	 */
	static final String KEY_ITEMS = "ITEMS";
	static final String KEY_TYPE = "TYPE";
	static final String KEY_ID = "ID";
	static final String KEY_NAME = "NAME";
	static final String KEY_DESCRIPTION = "DESCRIPTION";
	static final String KEY_PRIORITY = "PRIORITY";

	static final String KEY_SALE_STATE = "SALE_STATE";
	static final String VALUE_GIFT = "gift";

	static final String KEY_PRICE = "PRICE";

	// 以什么货币计价的
	static final String KEY_PRICE_TYPE = "PRICE_TYPE";
	static final String VALUE_CANDY = "candy";
	static final String VALUE_DIAMOND = "diamond";

	// true false
	static final String KEY_IS_OWNED = "IS_OWNED";
	static final String VALUE_TRUE = "true";
	static final String VALUE_FALSE = "false";

	static class SetSaleItemsRequest extends Cocos2dxBaseClass {
		public JSONArray mReq_saleItems;

		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = getBaseJsonObj();

			JSONObject jsonObj_content = new JSONObject();
			try {
				jsonObj_content.put(CommonKey.OPERATION.toString(),
						OP_SET_SALE_ITEMS);
				// The sale list is written as given. If it is null, org.json's put removes the
				// key, and the content then holds only the operation.
				jsonObj_content.put(KEY_ITEMS, mReq_saleItems);

				jsonObj.put(CommonKey.CONTENT.toString(), jsonObj_content);
			} catch (Exception e) {
				e.printStackTrace();
				jsonObj = null;
				LogConfig.Assert(false);
			}
			return jsonObj;
		}
	}

	// 从cocos2d-x到android
	// android不需要回ACK
	// ---------------------------------------------------------------------------------
	static final String KEY_ITEMS_LIST = "ITEMS";
	static final String KEY_ITEM_TYPE = "TYPE";
	static final String KEY_ITEM_ID = "ID";

	/**
	 * Read together with ITEMS from a buyItems message. EstateMallMsgHandler hands both arrays to
	 * EstateViewController in one call.
	 */
	static final String KEY_USING_ITEMS_AFTER_BUY = "USING_ITEMS_AFTER_BUY";
	static final String KEY_ITEM_TYPE_2 = "TYPE";
	static final String KEY_ITEM_ID_2 = "ID";

	// --------------------------------------------------------------------------------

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
			} catch (Exception e) {
				e.printStackTrace();
				jsonObj = null;
				LogConfig.Assert(false);
			}

			return jsonObj;
		}
	}
}
