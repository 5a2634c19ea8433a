/*
 * Defines the string vocabulary and the outgoing message classes for the house-dress scene's JSON
 * exchange with the Cocos side. Each message class takes a header from getBaseJsonObj and builds a
 * content object. That object holds one of the op constants under OPERATION, plus any request
 * fields, and is nested under CONTENT. Incoming content is read with the key constants here, and
 * the afterSave values name what follows a save. Every toJSONObject returns null rather than a
 * partial header when building fails.
 */
package com.obvilor.minius.cocos2dx.housedress;

import com.obvilor.minius.cocos2dx.baseclasses.Cocos2dxBaseClass;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDressProtocol {
	/**
	 * Several key constants share a value, so either name reads the same field: itemsKey and
	 * itemsListKey are both ITEMS, isSuccKey and archiveIsSuccKey are both IS_SUCC, and
	 * locationKey, archiveLocationKey and saveLocationKey are all LOCATION.
	 */
	static final String itemsKey = "ITEMS";
	static final String numKey = "NUM";
	static final String isSuccKey = "IS_SUCC";
	static final String toViewKey  = "TO_VIEW";
	static final String houseMallModule  = "houseMall";
	static final String locationKey = "LOCATION";
	static final String viewKey = "VIEW";
	
	static final String houseItemsKey = "HOUSE_ITEMS";
	static final String roofItemsKey = "ROOF_ITEMS";
	static final String afterSaveKey = "AFTER_SAVE";
	
	static final String mallRoofValue = "mall_roof";
	static final String mallHouseValue = "mall_house";
	
	static final String backValue = "back";
	
	static final String itemsListKey = "ITEMS";
	
	/**
	 * Values carried under AFTER_SAVE. HouseMallProtocol declares the same dress_house and
	 * dress_roof strings, and HouseMallMsgHandler passes the received AFTER_SAVE string unchanged
	 * to modifyHouseDressRequest.
	 */
	public static final String SaveItem_afterSave_dressHouse = "dress_house";
	public static final String SaveItem_afterSave_dressRoof = "dress_roof";
	public static final String SaveItem_afterSave_recycle = "recycle";
	
	/**
	 * Operation names written under the OPERATION key inside CONTENT. Handlers switch on these
	 * exact strings, so a changed value stops the other side from matching that message.
	 */
	static final String setOwnedItemsOp = "setOwnedItems";
	static final String setMallNewMessageNumOp = "setMallNewMessageNum";
	static final String recycleItemsResultOp = "recycleItemsResult";
	static final String transitionBackOp = "transitionBack";
	static final String transitionOp = "transition";
	static final String saveItemsOp = "saveItems";
	static final String recycleItemsOp = "recycleItems";
	static final String androidBackPressedOp = "androidBackPressed";
	static final String showLocationOp = "showLocation";
	static final String showGuideViewOp = "showGuideView";
	static final String dismissGuideViewOp = "dismissGuideView";
	static final String showAfterSaveViewOp = "showAfterSaveView";
	
	/**
	 * Archive operations and keys. DATE and REPLACE_ARCHIVE_DATE are separate keys, while the
	 * archive success flag reuses IS_SUCC.
	 */
	static final String setArchivesOp = "setArchives";
	static final String requestSyncArchivesOp = "requestSyncArchives";
	static final String replaceArchiveOp = "replaceArchive";
	static final String createArchiveOp = "createArchive";
	static final String deleteArchiveOp = "deleteArchive";
	static final String replaceArchiveResultOp = "replaceArchiveResult";
	static final String archiveLocationKey = "LOCATION";
	static final String archiveItemsKey = "ARCHIVE_ITEMS";
	static final String previewAbsPathKey = "PREVIEW_ABS_PATH";
	static final String dateKey = "DATE";
	static final String furnitureSetKey = "FURNITURE_SET";
	static final String replaceArchiveDateKey = "REPLACE_ARCHIVE_DATE";
	static final String archiveIsSuccKey = "IS_SUCC";
	
	static final String saveLocationKey = "LOCATION";
	
	/**
	 * Always sends NUM as the string "1", not as a JSON number, whatever the state of the object.
	 */
	static class SetMallNewMessageNumMsg extends Cocos2dxBaseClass {
		@Override
		public JSONObject toJSONObject() {
			// The header is mutated inside the try block, so on any failure it is discarded and
			// null is returned. Callers must check for null before sending.
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), setMallNewMessageNumOp);
				content.put(numKey, "1");
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (Exception e) {
				e.printStackTrace();
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}
	
	static class SetOwnedItemsMsg extends Cocos2dxBaseClass {
		/**
		 * Owned-item array sent under ITEMS. If it is left null, JSONObject.put removes the key
		 * instead of writing a null, so the content carries only OPERATION.
		 */
		public JSONArray mReq_ownList;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), setOwnedItemsOp);
				content.put(itemsKey, mReq_ownList);
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (Exception e) {
				e.printStackTrace();
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}

	/**
	 * Sends the archive list for one location. Either field left null is dropped from content by
	 * put rather than written as null.
	 */
	static class SetArchivesMsg extends Cocos2dxBaseClass {
		public String mReq_location;
		public JSONArray mReq_list;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), setArchivesOp);
				content.put(archiveLocationKey, mReq_location);
				content.put(archiveItemsKey, mReq_list);
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (Exception e) {
				e.printStackTrace();
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}
	
	static class ShowAfterSaveViewMsg extends Cocos2dxBaseClass {
		/**
		 * View name sent under VIEW with the showAfterSaveView operation.
		 */
		public String mReq_view;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), showAfterSaveViewOp);
				content.put(viewKey, mReq_view);
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (Exception e) {
				e.printStackTrace();
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}
	
	static class RecycleItemsResultMsg extends Cocos2dxBaseClass {
		public boolean mReq_isSucc;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), recycleItemsResultOp);
				// The flag is written as the string "true" or "false" rather than a JSON boolean,
				// like the other result messages.
				if (mReq_isSucc) {
					content.put(isSuccKey, "true");
				} else {
					content.put(isSuccKey, "false");
				}
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (Exception e) {
				e.printStackTrace();
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}
	
	/**
	 * Content holds only OPERATION, with no payload fields.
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
	
	static class ReplaceArchiveResultMsg extends Cocos2dxBaseClass {
		public boolean mReq_isSucc;
		
		@Override
		public JSONObject toJSONObject() {
			JSONObject cocos2dxMsgHeader = getBaseJsonObj();
			JSONObject content = new JSONObject();
			try {
				content.put(CommonProtocol.CommonKey.OPERATION.toString(), replaceArchiveResultOp);
				if (mReq_isSucc) {
					content.put(archiveIsSuccKey, "true");
				} else {
					content.put(archiveIsSuccKey, "false");
				}
				cocos2dxMsgHeader.put(CommonProtocol.CommonKey.CONTENT.toString(), content);
			} catch (JSONException e) {
				e.printStackTrace();
				cocos2dxMsgHeader = null;
			}
			return cocos2dxMsgHeader;
		}
	}
	
	
}
