/*
 * Dispatches messages arriving from the Cocos house-dress module. A message with a non-null result
 * is a reply and is acknowledged to Android2CocosMsgManager by seqId. Otherwise the operation
 * string is mapped to a number and then to a handler. These handlers read fields from content and
 * call Communication, MiniusCocos2dxActivity or the HouseDressViewController singleton. Each
 * handler that reads content catches and logs its own exceptions, so a malformed message is
 * dropped before it reaches the controller.
 */
package com.obvilor.minius.cocos2dx.housedress;

import android.text.TextUtils;

import com.obvilor.minius.cocos2dx.MiniusCocos2dxActivity;
import com.obvilor.minius.cocos2dx.baseclasses.CommonProtocol;
import com.obvilor.minius.cocos2dx.cocosmanager.Android2CocosMsgManager;
import com.obvilor.minius.cocos2dx.communication.Communication;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseDressMsgHandler {

	public static void handleCocosMsg(int seqId, CommonProtocol.CommonVal hierachy,
			CommonProtocol.ModuleEnum module, String operation, CommonProtocol.CommonVal result,
			JSONObject content) {
		if (null != result) { // 请求回复
			// Any result other than SUCC, including failure values, is acknowledged as
			// unsuccessful.
			boolean isSucc = (CommonProtocol.CommonVal.SUCC == result) ? true : false;
			Android2CocosMsgManager.getInstance().handleAck(seqId, isSucc);
		} else { // 主动通知

			// Checked first because a switch on a null String throws NullPointerException.
			if (null == operation) {
				return;
			}

			// The operation name is first mapped to a number and then dispatched; unknown
			// operations leave opNo at -1, which the second switch ignores.
			int opNo = -1;
			switch (operation) {
			case "transitionBack": {
				opNo = 0;
			}
				break;
			case "transition": {
				opNo = 1;
			}
				break;
			case "saveItems": {
				opNo = 2;
			}
				break;
			case "recycleItems": {
				opNo = 3;
			}
				break;
			case "requestSyncArchives": {
				opNo = 4;
			}
				break;
			case "createArchive": {
				opNo = 5;
			}
				break;
			case "replaceArchive": {
				opNo = 6;
			}
				break;
			case "deleteArchive": {
				opNo = 7;
			}
				break;
			case "dismissGuideView":{
				opNo = 8;
			}
				break;
			default: {
			}
				break;
			}
			switch (opNo) {
			case 0: // 跳转回小屋场景
				goBackToScene();
				break;
			case 1: // 开启家园超市
				openHouseMall(content);
				break;
			case 2: // 通知Java端修改了家具数据
				modifyHouseDress(content);
				break;
			case 3: // 回收家具
				recycleItems(content);
				break;
			case 4: // 同步user的所有存档信息
				getArchives(content);
				break;
			case 5: // 创建新存档
				createArchive(content);
				break;
			case 6: // 替换存档
				replaceArchive(content);
				break;
			case 7: // 删除存档
				deleteArchive(content);
				break;
			case 8: // 隐藏新手引导View
				dismissGuideView3();
				break;
			default:
				break;
			}
		}
	}

	private static void goBackToScene() {
		MiniusCocos2dxActivity.backToScene();
	}

	private static void openHouseMall(JSONObject content) {
		try {
			// getString throws if TO_VIEW is missing; the exception is caught and logged, so
			// nothing opens.
			String toView = content.getString("TO_VIEW");
			String location = null;
			// Only the houseMall view is handled; any other TO_VIEW value is silently ignored.
			if (TextUtils.equals(toView, "houseMall")) {
				location = content.getString("LOCATION");
				Communication.loadHouseMall(location);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void modifyHouseDress(JSONObject content) {
		try {
			// AFTER_SAVE is required: if it is missing, the exception skips the whole save
			// request.
			String after = content.getString("AFTER_SAVE");
			
			JSONArray houseItems = null;
			JSONArray roofItems = null;
			// Missing item lists default to empty arrays, so a message with only HOUSE_ITEMS still
			// sends an empty roof list.
			if(content.has("HOUSE_ITEMS")){
				houseItems = content.getJSONArray("HOUSE_ITEMS");
			}else{
				houseItems = new JSONArray();
			}
			
			if(content.has("ROOF_ITEMS")){
				roofItems = content.getJSONArray("ROOF_ITEMS");
			}else{
				roofItems = new JSONArray();
			}
			
			// Convert the House Dress from Coc format to Ser format
			houseItems = HouseDressUtils.convertHouseDressCocToSer(houseItems);
			// Convert the House roof from Coc format to Ser format
			roofItems = HouseDressUtils.convertHouseDressCocToSer(roofItems);
			
			HouseDressViewController.getInstance().modifyHouseDressRequest(
					houseItems, roofItems, after);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void recycleItems(JSONObject content) {
		try {
			// ITEMS is required, and the list is passed through convertCocToSimpleItems before the
			// request is made.
			JSONArray items = content.getJSONArray("ITEMS");
			items = HouseDressUtils.convertCocToSimpleItems(items);
			HouseDressViewController.getInstance().recycleItemsRequest(items);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void getArchives(JSONObject content) {
		try {
			String location = content.getString("LOCATION");
			HouseDressViewController.getInstance().getArchivesRequest(location);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void createArchive(JSONObject content) {
		try {
			String location = content.getString("LOCATION");
			// All three fields must be present, since any missing one throws before the controller
			// is called.
			String previewAbsPath = content.getString("PREVIEW_ABS_PATH");
			JSONArray furnitureSet = content.getJSONArray("FURNITURE_SET");

			HouseDressViewController.getInstance().createArchiveRequest(
					location, previewAbsPath, furnitureSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void replaceArchive(JSONObject content) {
		try {
			String location = content.getString("LOCATION");
			String previewAbsPath = content.getString("PREVIEW_ABS_PATH");
			// All four fields are required; if any is missing, no part of the replace request is
			// sent.
			String replaceArchiveDate = content
					.getString("REPLACE_ARCHIVE_DATE");
			JSONArray furnitureSet = content.getJSONArray("FURNITURE_SET");
			
			HouseDressViewController.getInstance().replaceArchiveRequest(
					location, previewAbsPath, replaceArchiveDate, furnitureSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void deleteArchive(JSONObject content) {
		try {
			String location = content.getString("LOCATION");
			String date = content.getString("DATE");
			HouseDressViewController.getInstance().deleteArchiveRequest(
					location, date);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void dismissGuideView3() {
		HouseDressViewController.getInstance().dismissGuideView();
	}
}
