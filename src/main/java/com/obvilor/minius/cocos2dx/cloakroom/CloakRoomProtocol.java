/*
 * Defines the string keys and operation names of the JSON messages sent to the Cocos2d-x
 * cloak-room scene, plus the message classes that build them. Each message class starts from
 * getBaseJsonObj(), puts an OPERATION name and its parameters into a content object, and nests
 * that object under the CONTENT key. If building fails, toJSONObject returns null, and some catch
 * paths also call LogConfig.Assert(false), so callers must handle a null message.
 */
package com.obvilor.minius.cocos2dx.cloakroom;

import com.obvilor.config.LogConfig;
import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloakRoomProtocol {
	/**
	 * 新增的衣服的标志
	 * ***/
	public final static String CocProSetMyOwnFigure_figures_date = "DATE";
	
	/**
	 * 衣服的名字
	 * ***/
	public final static String CocProSetMyOwnFigure_figures_name = "NAME";
	
	/**
	 * Cocos2dx拥有的衣服的数量标志
	 * ***/
	public final static String CocProSetMyOwnFigure_figures_number = "NUMBER";
	
	/**
	 * Cocos2dx的分解比率的标志
	 * ***/
	public final static String CocProSetMyOwnFigure_figures_recycleRate = "RECYCLE_RATE";
	
	/**
	 * Cocos2dx的衣服类型的标志
	 * ***/
	public final static String CocProSetMyOwnFigure_figures_type = "TYPE";
	
	/**
	 * Cocos2dx的衣服来源的标志
	 * ***/
	public final static String CocProSetMyOwnFigure_figures_source = "SOURCE";
	
	/**
	 * Cocos2dx的衣服sex的标志
	 * ***/
	public final static String CocProSetMyOwnFigure_figures_sex = "SEX";
	
	
	/**
	 * 性别男的标志
	 * ***/
	public final static String CocProSetMyOwnFigure_figures_sex_boy = "boy"; // 男
	
	/**
	 * 性别女的标志
	 * ***/
	public final static String CocProSetMyOwnFigure_figures_sex_girl = "girl"; // 女

	
	/**
	 * Values written under the OPERATION key to name the action a message carries; the classes in
	 * this file send only four of them.
	 */
	static final String OP_SET_MY_OWNED_FIGURE = "setMyOwnedFigure";
	static final String OP_SET_MALL_NEW_MESSAGE_NUM = "setMallNewMessageNum";
	static final String OP_SAVE_MY_FIGURE = "saveMyFigure";
	static final String OP_TRANSITION = "transition";
	static final String OP_TRANSITION_BACK = "transitionBack";
	static final String OP_RECYCLE_ITEMS = "recycleItems";
	static final String OP_RECYCLE_ITEMS_RESULT = "recycleItemsResult";
	static final String OP_ANDROID_BACK_PRESSED = "androidBackPressed";
	
	/**
	 * Keys inside the content object. KEY_SEX, KEY_TYPE, KEY_NAME and KEY_NUMBER hold the same
	 * strings as the public figure keys above, so either set addresses the same field.
	 */
	static final String KEY_FIGURES = "FIGURES";
	static final String KEY_TO_VIEW = "TO_VIEW";
	static final String KEY_NUM = "NUM";
	static final String KEY_ITEMS = "ITEMS";
	static final String KEY_SEX = "SEX";
	static final String KEY_TYPE = "TYPE";
	static final String KEY_NAME = "NAME";
	static final String KEY_NUMBER = "NUMBER";
	static final String KEY_IS_SUCC = "IS_SUCC";
	
	/**
	 * Booleans are sent as the strings "true" and "false", not as JSON booleans.
	 */
	static final String VALUE_TRUE = "true";
	static final String VALUE_FALSE = "false";
	

	/**
	 * The content of this message carries only the operation name.
	 */
	static class AndroidBackPressed extends Cocos2dxBaseClass {
		@Override
		public JSONObject toJSONObject() {
			JSONObject totalObj = getBaseJsonObj();
			JSONObject contentObj = new JSONObject();
			
			try {
				contentObj.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_ANDROID_BACK_PRESSED);
				totalObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentObj);
				
				return totalObj;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			
			// Reached only when building threw, so the caller gets null rather than a partial
			// message.
			return null;
		}
	}
	
	static class SetMallNewMessageNum extends Cocos2dxBaseClass {
		@Override
		public JSONObject toJSONObject() {
			JSONObject totalObj = getBaseJsonObj();
			JSONObject contentObj = new JSONObject();
			
			try {
				contentObj.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_MALL_NEW_MESSAGE_NUM);
				// The count is always the fixed string "1"; the class has no field for any other
				// number.
				contentObj.put(KEY_NUM, "1");
				totalObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentObj);
				
				return totalObj;
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			
			return null;
		}
	}
	

	/**
	 * Set mResult before calling toJSONObject; it is the only input.
	 */
	static class RecycleItemsResult extends Cocos2dxBaseClass {
		public boolean mResult;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject totalObj = getBaseJsonObj();
			JSONObject contentObj = new JSONObject();
			
			try {
				contentObj.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_RECYCLE_ITEMS_RESULT);
				// For example, mResult false puts IS_SUCC = "false" into the content.
				if (mResult) {
					contentObj.put(KEY_IS_SUCC, VALUE_TRUE);
				} else {
					contentObj.put(KEY_IS_SUCC, VALUE_FALSE);
				}
				totalObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentObj);
				
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
				// This class ends in a single shared return, so the failure result is set to null
				// here.
				totalObj = null;
			}
			
			return totalObj;
		}
	}
	
	static class SetMyOwnedFigure extends Cocos2dxBaseClass {
		public JSONArray mRequest_figures;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject totalObj = getBaseJsonObj();
			JSONObject contentObj = new JSONObject();
			
			try {
				contentObj.put(CommonProtocol.CommonKey.OPERATION.toString(), OP_SET_MY_OWNED_FIGURE);
				// With a null mRequest_figures, org.json's put removes the key instead of storing
				// null, so the message then has no FIGURES entry.
				contentObj.put(KEY_FIGURES, mRequest_figures);
				totalObj.put(CommonProtocol.CommonKey.CONTENT.toString(), contentObj);
				
				return totalObj;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
			
			return null;
		}
	}
}
