/*
 * Sends JSON requests to one calendar endpoint and copies each reply into the caller's response or
 * request object. Each static method builds a default JSON object from HttpManager, sets a "code"
 * naming the operation plus any fields, runs it through a new HttpConnection, and reads the reply
 * only when the transport result is "success". The calendar methods return false only when that
 * transport check fails, and report the server's own verdict in response flags. The menstruation
 * methods start from false and return true only on an expected reply code. Wire keys differ from
 * field names: "name" carries mCreateTime, "calendarType" mUserType, "modernOrTraditional"
 * mCalendarType.
 */
package com.obvilor.service.memorial;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemorialProtocolImpl {

	/**
	 * Every request in this class goes to this one URL; the "code" field in the body selects the
	 * operation on the server side.
	 */
	private static final String calendarUrl = HttpManager.HTTP_SERVER + "calendarHandler";

	
	/**
	 * Asks the server for its last modify time and stores the string in
	 * response.mLastModifySequenceId; returns true on a "success" transport result and false
	 * otherwise.
	 */
	static boolean fetchLastModifyTime(MemorialProtocol.LastModifyTimeResponse response) {
		try {
			JSONObject jsonArg = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonArg.put("code", "getLastModifyTime");
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.exec(calendarUrl, jsonArg);
			// Only the transport result decides the branch; the reply code is asserted through
			// LogConfig rather than branched on.
			if (httpResult.result.equals("success")) {
				LogConfig.Assert(httpResult.jsonObject.getString("code").equals("returnLastModifyTime"));
				response.mLastModifySequenceId = httpResult.jsonObject.getString("lastModifyTime");
				return true;	
			} else { 
				return false;	
			}


		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		// Reached only after a JSONException, because both branches above return; the exception is
		// printed and asserted, and the method still returns true.
		return true;
	}
	
	/**
	 * Replaces response.mList with items built from the reply's "list" array, in array order; each
	 * element's "name" goes to mCreateTime and "modifyTime" to mLastModifyTime, and an empty array
	 * gives an empty list.
	 */
	static boolean fetchList(MemorialProtocol.CalendarListResponse response) {
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", "getList");
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.exec(calendarUrl, jsonObject);
			if (httpResult.result.equals("success")) {
				LogConfig.Assert(httpResult.jsonObject.getString("code").equals("returnList"));
				JSONArray jsonArray = httpResult.jsonObject.getJSONArray("list");
				// Sized to the array length, so a reply with 3 elements allocates once and yields
				// 3 items.
				response.mList = new ArrayList<>(jsonArray.length());
				for (int index = 0; index < jsonArray.length(); index++) {
					MemorialProtocol.CalendarListResponse.CalendarListItem item = new MemorialProtocol.CalendarListResponse.CalendarListItem();
					JSONObject childJsonObject = jsonArray.getJSONObject(index);
					item.mCreateTime = childJsonObject.getString("name");
					item.mLastModifyTime = childJsonObject.getString("modifyTime");
					response.mList.add(item);
				}

			} else {
				return false;	
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		// Reached after success and also after a JSONException, so a list filled only up to the
		// failing element can come back with true.
		return true;
	}


	/**
	 * Looks up one calendar by response.mCreateTime, which must be non-null and is sent as "name",
	 * then fills the remaining response fields from the reply.
	 */
	static boolean fetchCalendar(MemorialProtocol.GetCalendarResponse response) {
		LogConfig.Assert(response.mCreateTime != null);
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", "getCalendar");
			jsonObject.put("name", response.mCreateTime);
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.exec(calendarUrl, jsonObject);
			if (httpResult.result.equals("success")) {
				LogConfig.Assert(httpResult.jsonObject.getString("code").equals("returnCalendar"));
				String name = httpResult.jsonObject.getString("name");
				// The reply's "name" is asserted to match the requested one, so the fields read
				// below belong to the calendar that was asked for.
				LogConfig.Assert(response.mCreateTime.equals(name));
				response.mLastModifyTime = httpResult.jsonObject.getString("modifyTime");
				response.mMemorialDate = httpResult.jsonObject.getString("date");
				// Wire key "calendarType" fills mUserType and "modernOrTraditional" fills
				// mCalendarType; uploadCalendar and modifyCalendar send them with the same
				// mapping, so a change here must be made in all three.
				response.mUserType = httpResult.jsonObject.getString("calendarType");
				response.mNotifyType = httpResult.jsonObject.getString("notifyType");
				response.mCalendarType = httpResult.jsonObject.getString("modernOrTraditional");
				response.mTitle = httpResult.jsonObject.getString("title");
			} else {
				return false;	
			}


		}
		catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return true;
	}

		
	/**
	 * Sends all seven calendar fields, each asserted non-null first, under the keys fetchCalendar
	 * reads; the return value reports only transport, while response.mAddSuccess holds whether the
	 * server accepted the upload.
	 */
	static boolean uploadCalendar(MemorialProtocol.UploadCalendarResponse response) {
		LogConfig.Assert(response.mCreateTime != null);
		LogConfig.Assert(response.mLastModifyTime != null);
		LogConfig.Assert(response.mMemorialDate != null);
		LogConfig.Assert(response.mUserType != null);
		LogConfig.Assert(response.mNotifyType != null);
		LogConfig.Assert(response.mCalendarType != null);
		LogConfig.Assert(response.mTitle != null);
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", "uploadCalendar");
			jsonObject.put("name", response.mCreateTime);
			jsonObject.put("modifyTime", response.mLastModifyTime);
			jsonObject.put("date", response.mMemorialDate);
			jsonObject.put("calendarType", response.mUserType);
			jsonObject.put("notifyType", response.mNotifyType);
			jsonObject.put("modernOrTraditional", response.mCalendarType);
			jsonObject.put("title", response.mTitle);
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.exec(calendarUrl, jsonObject);
			if (httpResult.result.equals("success")) {
				String code = httpResult.jsonObject.getString("code");
				LogConfig.Assert(code.equals("uploadSucceed") || 
						         code.equals("uploadFailed"));
				// Any code other than "uploadSucceed", including "uploadFailed", leaves
				// mAddSuccess false.
				response.mAddSuccess = code.equals("uploadSucceed");
			} else {
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return true;
	}

	/**
	 * Builds the same body as uploadCalendar but with code "modifyCalendar"; the server's verdict
	 * goes to response.mModifySuccess, which is true only for "modifySucceed".
	 */
	static boolean modifyCalendar(MemorialProtocol.ModifyCalendarResponse response) {
		LogConfig.Assert(response.mCreateTime != null);
		LogConfig.Assert(response.mLastModifyTime != null);
		LogConfig.Assert(response.mMemorialDate != null);
		LogConfig.Assert(response.mUserType != null);
		LogConfig.Assert(response.mNotifyType != null);
		LogConfig.Assert(response.mCalendarType != null);
		LogConfig.Assert(response.mTitle != null);
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", "modifyCalendar");
			jsonObject.put("name", response.mCreateTime);
			jsonObject.put("modifyTime", response.mLastModifyTime);
			jsonObject.put("date", response.mMemorialDate);
			jsonObject.put("calendarType", response.mUserType);
			jsonObject.put("notifyType", response.mNotifyType);
			jsonObject.put("modernOrTraditional", response.mCalendarType);
			jsonObject.put("title", response.mTitle);
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.exec(calendarUrl, jsonObject);
			if (httpResult.result.equals("success")) {
				String code = httpResult.jsonObject.getString("code");
				LogConfig.Assert(code.equals("modifySucceed") || 
						         code.equals("modifyFailed"));
				response.mModifySuccess = code.equals("modifySucceed");
			} else {
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return true;
	}
	
	/**
	 * Deletes the calendar named by response.mCreateTime; mDeleteSuccess is true only for reply
	 * code "deleteSucceed", while the return value reports transport success.
	 */
	static boolean deleteCalendar(MemorialProtocol.DeleteResponse response) {
		LogConfig.Assert(response.mCreateTime != null);
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", "deleteCalendar");
			jsonObject.put("name", response.mCreateTime);
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.exec(calendarUrl, jsonObject);
			if (httpResult.result.equals("success")) {
				String code = httpResult.jsonObject.getString("code");
				LogConfig.Assert(code.equals("deleteSucceed") || 
						         code.equals("deleteFailed"));
				response.mDeleteSuccess = code.equals("deleteSucceed");
			} else {
				return false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return true;
	}
	
	/**
	 * 获取大姨妈数据 
	 * @param menstruationResponse
	 */
	static boolean fetchMenstruation(MemorialProtocol.MenstruationResponse menstruationResponse) {

		// Starts false so that a null result, a failed transport, an unexpected reply code or any
		// exception all return false.
		boolean result = false;
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", "getBigAunt");
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.exec(calendarUrl, jsonObject);
			if (httpResult != null && httpResult.result.equals("success")) {
				String code = httpResult.jsonObject.getString("code");
				
				if (TextUtils.equals(code, "returnBigAunt")) {
					// Assigned whenever the reply code matches, even when hasBigAunt is not "yes";
					// in that case the object keeps its defaults and the method still returns
					// true.
					menstruationResponse.mResultMenstruationDay = new MenstruationDay();
					
					// 如果hasBigAunt=no，则不读取其余字段
					String hasNotifyStr = httpResult.jsonObject.getString("hasBigAunt");
					// Only the exact string "yes" counts; "no", "YES" or an empty string all skip
					// the remaining fields.
					boolean hasNotify = "yes".equals(hasNotifyStr);
					
					if (hasNotify) {
						String modifyTime = httpResult.jsonObject.getString("modifyTime");
						String date = httpResult.jsonObject.getString("date");
						int interval = httpResult.jsonObject.getInt("interval");
						int duration = httpResult.jsonObject.getInt("duration");
						String notifyTypeStr = httpResult.jsonObject.getString("notifyType");
						MenstruationDay.AheadNotifyType aheadNotifyType = MenstruationDay.AheadNotifyType.HAS_NOTIFY;
						// Only "2" selects NO_NOTIFY; any other value, such as "1" or "", stays
						// HAS_NOTIFY.
						if (TextUtils.equals("2", notifyTypeStr)) {
							aheadNotifyType = MenstruationDay.AheadNotifyType.NO_NOTIFY;
						}
						String calendarTypeStr = httpResult.jsonObject.getString("modernOrTraditional");
						MemorialDay.CalendarType calendarType = MemorialDay.CalendarType.findFirstByValue(calendarTypeStr);

						menstruationResponse.mResultMenstruationDay.setHasBigAunt(hasNotify);
						menstruationResponse.mResultMenstruationDay.setLastModifyTime(modifyTime);
						menstruationResponse.mResultMenstruationDay.setMemorialDate(date);
						menstruationResponse.mResultMenstruationDay.setInterval(interval);
						menstruationResponse.mResultMenstruationDay.setDuration(duration);
						menstruationResponse.mResultMenstruationDay.setAheadNotifyType(aheadNotifyType);
						menstruationResponse.mResultMenstruationDay.setCalendarType(calendarType);
						
						// 私有字段
						menstruationResponse.mResultMenstruationDay.setCreateTime("00000000333333333");
						// These last three fields are set locally rather than read from the reply:
						// a fixed create time, status ADDING and user type SYSTEM_MENSTRUATION.
						menstruationResponse.mResultMenstruationDay.setStatus(MemorialDay.Status.ADDING);
						menstruationResponse.mResultMenstruationDay.setUserType(MemorialDay.UserType.SYSTEM_MENSTRUATION);
					}
					result = true;
					
				}
				else {
					result = false;
				}
				
			} 

		} catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return result;
	}
	
	/**
	 * Sends the given MenstruationDay under code "uploadBigAunt"; returns true only when the reply
	 * code is "uploadSucceed", and false on a null result, failed transport or any exception.
	 */
	static boolean uploadMenstruation(MemorialProtocol.UploadMenstruationRequest uploadMenstruationRequest) {
		boolean result = false;
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", "uploadBigAunt");
			jsonObject.put("modifyTime", uploadMenstruationRequest.mMenstruationDay.getLastModifyTime());
			jsonObject.put("date", uploadMenstruationRequest.mMenstruationDay.getMemorialDate());
			jsonObject.put("interval", uploadMenstruationRequest.mMenstruationDay.getInterval());
			jsonObject.put("duration", uploadMenstruationRequest.mMenstruationDay.getDuration());
			// notifyType is sent as the ahead-notify enum's getText(), while modernOrTraditional
			// is put as the calendar-type object itself.
			jsonObject.put("notifyType", uploadMenstruationRequest.mMenstruationDay.getAheadNotifyType().getText());
			jsonObject.put("modernOrTraditional", uploadMenstruationRequest.mMenstruationDay.getCalendarType());
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.exec(calendarUrl, jsonObject);
			if (httpResult != null && httpResult.result.equals("success")) {
				String code = httpResult.jsonObject.getString("code");
				result = TextUtils.equals("uploadSucceed", code);
			}

		} catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return result;
	}
	
	/**
	 * Sends the same request shape as uploadMenstruation with code "modifyBigAunt"; returns true
	 * only for reply code "modifySucceed", false otherwise or on any exception.
	 */
	static boolean modifyMenstruation(MemorialProtocol.ModifyMenstruationRequest modifyMenstruationRequest) {
		
		boolean result = false;
		
		try {
			JSONObject jsonObject = HttpManager.getInstance().getDefaultHttpJSONObject();
			jsonObject.put("code", "modifyBigAunt");
			jsonObject.put("modifyTime", modifyMenstruationRequest.mMenstruationDay.getLastModifyTime());
			jsonObject.put("date", modifyMenstruationRequest.mMenstruationDay.getMemorialDate());
			jsonObject.put("interval", modifyMenstruationRequest.mMenstruationDay.getInterval());
			jsonObject.put("duration", modifyMenstruationRequest.mMenstruationDay.getDuration());
			jsonObject.put("notifyType", modifyMenstruationRequest.mMenstruationDay.getAheadNotifyType().getText());
			jsonObject.put("modernOrTraditional", modifyMenstruationRequest.mMenstruationDay.getCalendarType());
			
			HttpConnection httpConnection = new HttpConnection();
			HttpResult httpResult = httpConnection.exec(calendarUrl, jsonObject);
			if (httpResult != null && httpResult.result.equals("success")) {
				String code = httpResult.jsonObject.getString("code");
				result = TextUtils.equals("modifySucceed", code);
			}

		} catch(Exception e){
			e.printStackTrace();
			LogConfig.Assert(false);
		}
		
		return result;
	}
}
