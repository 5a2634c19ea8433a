/*
 * Wraps each diary server action as one static call. Every call starts from HttpManager's default
 * JSON object, sets "code" to the action name and adds the request fields from a DiaryMessages
 * holder. It then sends the request to DIARY_URL and, when the transport result is "success",
 * copies the reply fields back into that same holder. The boolean return only says the exchange
 * succeeded; where the server gives its own verdict, it goes into the holder's mResult, so callers
 * check both. Picture files are sent alongside the JSON by execUploadFileList and fetched by
 * execDownloadFile, all resolved against DiaryFileManager's root directory.
 */
package com.obvilor.service.diary;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DiaryHttpApi {
	/**
	 * Single endpoint shared by every action; requests differ only by their "code" value and
	 * fields.
	 */
	private final static String DIARY_URL = HttpManager.HTTP_SERVER + "diaryHandler";

	static boolean getLastModifyTime(DiaryMessages.GetLastModifyTimeMessage request) throws JSONException {
		boolean result = false;

		// Add default info
		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", DiaryMessages.GetLastModifyTimeMessage.ACTION_GET_LAST_MODIFY_TIME);

		// Send the request
		HttpConnection httpObject = new HttpConnection();
		HttpResult res = httpObject.exec(DIARY_URL, jsonObject);
		if (res != null && res.result.equals("success")) {
			// Read as a string here; a missing key makes getString throw JSONException, which
			// propagates to the caller instead of returning false.
			request.mResult_lastModifyTime = res.jsonObject
					.getString(DiaryMessages.GetLastModifyTimeMessage.KEY_LAST_MODIFY_TIME);
			result = true;
		}

		return result;
	}

	static boolean getDiaryList(DiaryMessages.GetDiaryListMessage request) throws JSONException {
		boolean result = false;

		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", DiaryMessages.GetDiaryListMessage.ACTION_GET_LIST);

		HttpConnection httpObject = new HttpConnection();
		HttpResult res = httpObject.exec(DIARY_URL, jsonObject);
		// Reply fields are read only after a "success" transport result; otherwise the holder is
		// left untouched and false is returned.
		if (res != null && res.result.equals("success")) {
			request.mResult_diaryList = res.jsonObject.getJSONArray(DiaryMessages.GetDiaryListMessage.KEY_LIST);
			// Read with getInt, so a non-numeric value throws JSONException to the caller.
			request.mRes_lastModifyTime = res.jsonObject
					.getInt(DiaryMessages.GetDiaryListMessage.KEY_LAST_MODIFY_TIME);
			result = true;
		}

		return result;
	}

	static boolean uploadDiary(DiaryMessages.UploadDiaryMessage request) throws JSONException {
		boolean result = false;

		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", DiaryMessages.UploadDiaryMessage.ACTION_UPLOAD_DIARY);
		jsonObject.put(DiaryMessages.UploadDiaryMessage.KEY_NAME, request.mDiaryName);
		jsonObject.put(DiaryMessages.UploadDiaryMessage.KEY_MODIFY_TIME, request.mModifyTime);
		jsonObject.put(DiaryMessages.UploadDiaryMessage.KEY_TITLE, request.mDiaryTitle);
		jsonObject.put(DiaryMessages.UploadDiaryMessage.KEY_CONTENT, request.mDiaryContent);

		HttpConnection httpObject = new HttpConnection();
		// Each picture expands to its full-size and icon file names, both sent from the diary
		// root; the picture names themselves are not put in the JSON body.
		List<String> pictures = formatPicAndIconNames(request.mDiaryAddPics); // 需要添加小图名
		HttpResult res = httpObject.execUploadFileList(DIARY_URL, jsonObject, DiaryFileManager.getDiaryRootDir(),
				pictures);
		if (res != null && res.result.equals("success")) {
			result = true;
			// result is already true here, so a reply whose code is anything but uploadSucceed
			// still returns true, with mResult false. If the reply lacks "code", the JSONException
			// propagates and nothing is returned.
			request.mResult = res.jsonObject.getString("code")
					.equals(DiaryMessages.UploadDiaryMessage.RESULT_UPLOAD_SUCCEED);
		}
		return result;

	}

	static boolean modifyDiary(DiaryMessages.ModifyDiaryMessage request) throws JSONException {
		boolean result = false;

		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", DiaryMessages.ModifyDiaryMessage.ACTION_MODIFY_DIARY);
		jsonObject.put(DiaryMessages.ModifyDiaryMessage.KEY_NAME, request.mDiaryName);
		jsonObject.put(DiaryMessages.ModifyDiaryMessage.KEY_MODIFY_TIME, request.mModifyTime);
		jsonObject.put(DiaryMessages.ModifyDiaryMessage.KEY_TITLE, request.mDiaryTitle);
		jsonObject.put(DiaryMessages.ModifyDiaryMessage.KEY_CONTENT, request.mDiaryContent);
		// Unlike upload, the body also lists the finished pictures as a JSON array, while only the
		// newly added pictures are sent as files.
		jsonObject.put(DiaryMessages.ModifyDiaryMessage.KEY_PICTURES,
				DiaryDataStruct.convertListToJsonArr(request.mDiaryFinishedPics));

		HttpConnection httpObject = new HttpConnection();
		List<String> picnames = formatPicAndIconNames(request.mDiaryAddPics);
		HttpResult res = httpObject.execUploadFileList(DIARY_URL, jsonObject, DiaryFileManager.getDiaryRootDir(),
				picnames);
		if (res != null && res.result.equals("success")) {
			result = true;
			request.mResult = res.jsonObject.getString("code")
					.equals(DiaryMessages.ModifyDiaryMessage.RESULT_MODIFY_SUCCEED);
		}
		return result;
	}

	static boolean getDiary(DiaryMessages.GetDiaryMessage request) throws JSONException {
		boolean result = false;

		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", DiaryMessages.GetDiaryMessage.ACTION_GET_DIARY);
		jsonObject.put(DiaryMessages.GetDiaryMessage.KEY_AUTHOR_ID, request.mAuthorID);
		jsonObject.put(DiaryMessages.GetDiaryMessage.KEY_NAME, request.mDiaryName);

		HttpConnection httpObject = new HttpConnection();
		HttpResult res = httpObject.exec(DIARY_URL, jsonObject);
		// Every reply field is required: each getString or getInt throws on a missing key, leaving
		// the holder partly filled.
		if (res != null && res.result.equals("success")) {
			result = true;
			request.mResult_authorID = res.jsonObject.getString(DiaryMessages.GetDiaryMessage.RESULT_KEY_AUTHOR_ID);
			request.mResult_modifyTime = res.jsonObject
					.getString(DiaryMessages.GetDiaryMessage.RESULT_KEY_MODIFY_TIME);
			request.mResult_diaryName = res.jsonObject.getString(DiaryMessages.GetDiaryMessage.RESULT_KEY_NAME);
			request.mResult_title = res.jsonObject.getString(DiaryMessages.GetDiaryMessage.RESULT_KEY_TITLE);
			request.mResult_content = res.jsonObject.getString(DiaryMessages.GetDiaryMessage.RESULT_KEY_CONTENT);
			request.mResult_newFlag = res.jsonObject.getInt(DiaryMessages.GetDiaryMessage.RESULT_KEY_FLAG);

			// The pictures key must be present or getJSONArray throws; an empty array leaves
			// mResult_pics as a fresh empty list.
			JSONArray pictures = res.jsonObject.getJSONArray(DiaryMessages.GetDiaryMessage.RESULT_KEY_PICTURES);
			request.mResult_pics = new ArrayList<String>();

			if (pictures != null && pictures.length() > 0) {
				for (int k = 0; k < pictures.length(); k++) {
					request.mResult_pics.add(pictures.getString(k));
				}
			}

		}
		return result;
	}

	static boolean deleteDiary(DiaryMessages.DeleteDiaryMessage request) throws JSONException {
		boolean result = false;

		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", DiaryMessages.DeleteDiaryMessage.ACTION_DELETE_DIARY);
		jsonObject.put(DiaryMessages.DeleteDiaryMessage.KEY_NAME, request.mDiaryName);

		HttpConnection httpObject = new HttpConnection();
		HttpResult res = httpObject.exec(DIARY_URL, jsonObject);
		if (res != null && res.result.equals("success")) {
			result = true;
			request.mResult = res.jsonObject.getString("code")
					.equals(DiaryMessages.DeleteDiaryMessage.RESULT_DELETE_SUCCEED);
		}
		return result;
	}

	static boolean setOld(DiaryMessages.SetOldMessage request) throws JSONException {
		boolean result = false;

		JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
		jsonObject.put("code", DiaryMessages.SetOldMessage.ACTION_SET_OLD);
		jsonObject.put(DiaryMessages.SetOldMessage.KEY_AUTHOR_ID, request.mAuthorID);
		jsonObject.put(DiaryMessages.SetOldMessage.KEY_NAME, request.mDiaryName);

		HttpConnection httpObject = new HttpConnection();
		HttpResult res = httpObject.exec(DIARY_URL, jsonObject);
		if (res != null && res.result.equals("success")) {
			result = true;
			// Same pattern as delete: transport success returns true, and mResult holds whether
			// the code equals setOldSucceed.
			request.mResult = res.jsonObject.getString("code")
					.equals(DiaryMessages.SetOldMessage.RESULT_SET_OLD_SUCCEED);
		}
		return result;
	}

	/**
	 * 下载图片的大图和小图
	 */
	static boolean downloadPicture(String picName) {
		boolean result = false;

		// 得到需要下载图片的URL
		DiaryMessages.PictureUrlMessage message = new DiaryMessages.PictureUrlMessage();
		// Only the request name is filled; the URLs are read inside fetchPictureUrls and used
		// directly rather than stored in the message.
		message.mRequest_picName = picName;
		LogConfig.i("DiaryService 下载图片 " + picName);
		if (fetchPictureUrls(message)) {
			result = true;
		}

		return result;
	}

	private static boolean fetchPictureUrls(DiaryMessages.PictureUrlMessage messages) {
		boolean result = false;

		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", DiaryMessages.PictureUrlMessage.ACTION_GET_PICTURE_URL);
			jsonObject.put(DiaryMessages.PictureUrlMessage.KEY_PICTURE_NAME, messages.mRequest_picName);

			HttpConnection httpObject = new HttpConnection();
			// Uses execPost, while the other actions use exec.
			HttpResult res = httpObject.execPost(DIARY_URL, jsonObject);
			if (res != null && TextUtils.equals(res.result, "success")) {
				String iconUrl = res.jsonObject.getString(DiaryMessages.PictureUrlMessage.KEY_ICON_URL);
				String picUrl = res.jsonObject.getString(DiaryMessages.PictureUrlMessage.KEY_URL);

				// 开始下载图片, 小图失败时不再下载大图
				String iconSaveName = DiaryFileManager.formatDiaryIconName(messages.mRequest_picName);
				String picSaveName = DiaryFileManager.formatDiaryPicName(messages.mRequest_picName);
				// The && short-circuit downloads the icon first and skips the full picture if the
				// icon fails. If the icon succeeds and the picture fails, the icon file stays on
				// disk and isPicAndIconExist still reports false.
				if (downloadFile(iconUrl, DiaryFileManager.getDiaryRootDir(), iconSaveName)
						&& downloadFile(picUrl, DiaryFileManager.getDiaryRootDir(), picSaveName)) {
					result = true;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return result;
	}

	private static boolean downloadFile(String urlpath, String filePath, String fileName) {
		boolean result = false;

		try {
			HttpConnection httpObject = new HttpConnection();
			// filePath is the target directory and fileName the saved name; any non-"success"
			// result or any exception gives false.
			HttpResult res = httpObject.execDownloadFile(urlpath, filePath, fileName);
			if (res != null && TextUtils.equals(res.result, "success")) {
				result = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return result;
	}

	/**
	 * 根据大图名字, 为大图和小图添加名字
	 */
	private static List<String> formatPicAndIconNames(List<String> pics) {
		// Null or empty input is returned as it is, so null stays null. Otherwise each name yields
		// two, picture then icon: ["a","b"] becomes
		// ["a.minius","icon_a.minius","b.minius","icon_b.minius"].
		if (pics != null && pics.size() > 0) {
			List<String> result = new ArrayList<String>();
			for (int i = 0; i < pics.size(); i++) {
				result.add(DiaryFileManager.formatDiaryPicName(pics.get(i)));
				result.add(DiaryFileManager.formatDiaryIconName(pics.get(i)));
			}
			pics = result;
		}
		return pics;
	}
}
