/*
 * Performs each homeHandler call. It builds the default request JSON from HttpManager, adds the
 * operation code and any field from the data object, and posts it; the two photo calls upload a
 * file instead. Reply fields are copied back into the same data object. A method returns true only
 * when the transport result is "success" and parsing finishes, while the separate succeeded field
 * tells whether the server accepted a change. Any exception, including a null result or a missing
 * key, is printed, asserted and turned into false.
 */
package com.obvilor.service.home;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;
import com.obvilor.service.home.HomeProtocol.HomeGroupPhotoData;
import com.obvilor.service.home.HomeProtocol.HomeHousePhotoData;
import com.obvilor.service.home.HomeProtocol.HomeInfoData;
import com.obvilor.service.home.HomeProtocol.ModifyInvitableData;
import com.obvilor.service.home.HomeProtocol.ModifyNameData;
import com.obvilor.service.home.HomeProtocol.ModifyVisitStateData;

import org.json.JSONObject;

public class HomeProtocolImpl {
	
	private final static String URL = HttpManager.HTTP_SERVER + "homeHandler";

	/**
	 * 获取家园信息
	 */
	static boolean fetchHomeInfo(HomeInfoData data) {
		try {
			JSONObject postJson = HttpManager.getInstance().getDefaultHttpJSONObject();
			postJson.put("code", HomeInfoData.CODE_GET_HOME_INFO);// 操作行为

			HttpConnection connection = new HttpConnection();
			HttpResult result = connection.execPost(URL, postJson);

			// Every listed key is required. A missing one throws, and the fields already set stay
			// filled while false is returned.
			if (TextUtils.equals(result.result, "success")) {//name,charm,neighborNumber,invitable,visitState,homeGroupPhoto,homeHousePhoto,{name,host}
				data.name = result.jsonObject.getString(HomeInfoData.KEY_NAME);
				data.charm = result.jsonObject.getInt(HomeInfoData.KEY_CHARM);
				data.neighborNumber = result.jsonObject.getInt(HomeInfoData.KEY_NEIGHBOR_NUMBER);
				// Only the exact string "yes" maps to true; "no", any other value, or a different
				// case gives false.
				data.invitable = TextUtils.equals(result.jsonObject.getString(HomeInfoData.KEY_INVITABLE), "yes");
				data.visitState = result.jsonObject.getString(HomeInfoData.KEY_VISIT_STATE);
				JSONObject groupPhoto = result.jsonObject.getJSONObject(HomeInfoData.KEY_HOME_GROUP_PHOTO);
				String groupName = groupPhoto.getString(HomeInfoData.KEY_GROUP_PHOTO_NAME);
				// No separator is added: for example, host "img/" and name "a.jpg" give
				// "img/a.jpg", while host "img" would give "imga.jpg".
				data.homeGroupPhotoUrl = groupPhoto.getString(HomeInfoData.KEY_GROUP_PHOTO_HOST) + groupName;
				
				JSONObject housePhoto = result.jsonObject.getJSONObject(HomeInfoData.KEY_HOME_HOUSE_PHOTO);
				String houseName = housePhoto.getString(HomeInfoData.KEY_HOUSE_PHOTO_NAME);
				data.homeHousePhotoUrl = housePhoto.getString(HomeInfoData.KEY_HOUSE_PHOTO_HOST) + houseName;
				return true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogConfig.Assert(false);
		}
		return false;
	}
	
	/**
	 * 修改名字
	 */
	static boolean modifyName(ModifyNameData data) {
		try {
			JSONObject postJson = HttpManager.getInstance().getDefaultHttpJSONObject();
			postJson.put("code", ModifyNameData.CODE_MODIFY_NAME);// 操作行为
			postJson.put(ModifyNameData.KEY_NAME, data.name);

			HttpConnection connection = new HttpConnection();
			HttpResult result = connection.execPost(URL, postJson);

			if (TextUtils.equals(result.result, "success")) {
				// The server's code decides acceptance, so a modifyNameFail reply still returns
				// true with succeeded false.
				data.succeeded = TextUtils.equals(result.jsonObject.getString("code"), ModifyNameData.CODE_MODIFY_NAME_SUCC);
				
				return true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogConfig.Assert(false);
		}
		return false;
	}
	
	/**
	 * 修改group图片
	 */
	static boolean modifyHomeGroupPhoto(HomeGroupPhotoData data) {
		try {
			JSONObject postJson = HttpManager.getInstance().getDefaultHttpJSONObject();
			postJson.put("code", HomeGroupPhotoData.CODE_MODIFY_GROUP_PHOTO);// 操作行为

			HttpConnection connection = new HttpConnection();
			// The file is sent through execUploadFileWithOutEncode together with the JSON, instead
			// of through execPost, and only the code is added to the JSON.
			HttpResult result = connection.execUploadFileWithOutEncode(URL, postJson, data.filePath, data.fileName);

			if (TextUtils.equals(result.result, "success")) {
				data.succeeded = TextUtils.equals(result.jsonObject.getString("code"), HomeGroupPhotoData.CODE_MODIFY_GROUP_PHOTO_SUCC);
				
				// name is read only on success, so a failure reply need not carry it and data.name
				// keeps its prior value.
				if (data.succeeded) {
					data.name = result.jsonObject.getString(HomeGroupPhotoData.KEY_NAME);
				}
				return true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogConfig.Assert(false);
		}
		return false;
	}

	/**
	 * 修改house图片
	 */
	static boolean modifyHomeHousePhoto(HomeHousePhotoData data) {
		try {
			JSONObject postJson = HttpManager.getInstance().getDefaultHttpJSONObject();
			postJson.put("code", HomeHousePhotoData.CODE_MODIFY_HOUSE_PHOTO);// 操作行为

			HttpConnection connection = new HttpConnection();
			// Mirrors modifyHomeGroupPhoto except for the code constants and the data type.
			HttpResult result = connection.execUploadFileWithOutEncode(URL, postJson, data.filePath, data.fileName);

			if (TextUtils.equals(result.result, "success")) {
				data.succeeded = TextUtils.equals(result.jsonObject.getString("code"), HomeHousePhotoData.CODE_MODIFY_HOUSE_PHOTO_SUCC);

				if (data.succeeded) {
					data.name = result.jsonObject.getString(HomeHousePhotoData.KEY_NAME);
				}
				
				return true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogConfig.Assert(false);
		}
		return false;
	}	

	/**
	 * 修改是否可被邀请
	 */
	static boolean modifyInvitable(ModifyInvitableData data) {
		try {
			JSONObject postJson = HttpManager.getInstance().getDefaultHttpJSONObject();
			postJson.put("code", ModifyInvitableData.CODE_MODIFY_INVITABLE);// 操作行为
			// The string is posted unchanged, with no yes/no check made here.
			postJson.put(ModifyInvitableData.KEY_INVITABLE, data.invitable);

			HttpConnection connection = new HttpConnection();
			HttpResult result = connection.execPost(URL, postJson);

			if (TextUtils.equals(result.result, "success")) {
				data.succeeded = TextUtils.equals(result.jsonObject.getString("code"), ModifyInvitableData.CODE_MODIFY_INVITABLE_SUCC);
				
				return true;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			LogConfig.Assert(false);
		}
		return false;
	}

	/**
	 * 修改访问权限
	 */
	static boolean modifyVisitState(ModifyVisitStateData data) {
		try {
			JSONObject postJson = HttpManager.getInstance().getDefaultHttpJSONObject();
			postJson.put("code", ModifyVisitStateData.CODE_MODIFY_VISIT_STATE);// 操作行为
			// With org.json, putting a null value removes the key, so a null visitState sends the
			// request without it.
			postJson.put(ModifyVisitStateData.KEY_VISIT_STATE, data.visitState);

			HttpConnection connection = new HttpConnection();
			HttpResult result = connection.execPost(URL, postJson);

			if (TextUtils.equals(result.result, "success")) {
				// True only for modifyVisitStateSucc; any other reply code leaves succeeded false
				// while the method still returns true.
				data.succeeded = TextUtils.equals(result.jsonObject.getString("code"), ModifyVisitStateData.CODE_MODIFY_VISIT_STATE_SUCC);
				
				return true;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			LogConfig.Assert(false);
		}
		return false;
	}

}
