/*
 * Makes blocking HTTP calls to the task endpoint for TaskService and its runnables. Each method
 * builds HttpManager's default request object, puts its action in "code" and posts with a new
 * HttpConnection. After a "success" transport result it fills the holder passed in. A true return
 * means the reply was received and parsed; for both upload calls, whether the server accepted is
 * reported separately in mResult. uploadNewUserTask also reads a reason string on rejection and
 * catches every exception, while the other two catch only JSONException.
 */
package com.obvilor.service.task;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.network.HttpConnection;
import com.obvilor.network.HttpManager;
import com.obvilor.network.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskProtocolImpl {

	/**
	 * All three actions post to this endpoint and are told apart by "code".
	 */
	private static final String TASK_URL = HttpManager.HTTP_SERVER + "taskHandler";
	
	/**
	 * A transport result other than "success" returns false before any field is set. A reply with
	 * code "uploadTaskFail" gives mResult false and a true return, with the reward fields left
	 * untouched.
	 */
	static boolean uploadTask(TaskProtocol.UploadTaskProtocol uploadTaskProtocol) {
		boolean ret = false;
		
		try {
			// 1. 构造请求包
			JSONObject requestJsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
			requestJsonObj.put("code", TaskProtocol.UploadTaskProtocol.ACTION_UPLOAD_TASK);
			requestJsonObj.put(TaskProtocol.UploadTaskProtocol.TYPE_KEY, uploadTaskProtocol.mReq_type);
			
			// 2. 发送请求包
			HttpConnection connection = new HttpConnection();
			HttpResult httpResult = connection.execPost(TASK_URL, requestJsonObj);
			if( !httpResult.result.equals("success") ) {
				return false;
			}
			
			// Any code other than UPLOAD_TASK_SUCC is a rejection; the four reward counts are
			// parsed only on acceptance.
			uploadTaskProtocol.mResult = ((String) httpResult.jsonObject.get("code")).equals(TaskProtocol.UploadTaskProtocol.UPLOAD_TASK_SUCC);		
			if( uploadTaskProtocol.mResult ) {
				uploadTaskProtocol.mRes_gainCandy = httpResult.jsonObject.getInt(TaskProtocol.UploadTaskProtocol.GAIN_CANDY_KEY);
				uploadTaskProtocol.mRes_candy = httpResult.jsonObject.getInt(TaskProtocol.UploadTaskProtocol.CANDY_KEY);
				uploadTaskProtocol.mRes_gainDiamond = httpResult.jsonObject.getInt(TaskProtocol.UploadTaskProtocol.GAIN_DIAMOND_KEY);
				uploadTaskProtocol.mRes_diamond = httpResult.jsonObject.getInt(TaskProtocol.UploadTaskProtocol.DIAMOND_KEY);
			}
			
			ret = true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		return ret;
	}
	
	/**
	 * Returns true only when the reply code is TASK_LIST_RETURN and a "list" array is present. Any
	 * other code returns false with mResult_list left as it was.
	 */
	static boolean getTaskList(TaskProtocol.TaskListProtocol taskListProtocol) {
		boolean ret = false;
		
		try {
			// 1. 构造请求包
			JSONObject requestJsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
			requestJsonObj.put("code", TaskProtocol.TaskListProtocol.ACTION_GET_TASK_LIST);
			
			// 2. 发送请求包
			HttpConnection connection = new HttpConnection();
			HttpResult httpResult = connection.execPost(TASK_URL, requestJsonObj);
			if( !httpResult.result.equals("success") ) {
				return false;
			}
			
			String code = (String) httpResult.jsonObject.get("code");
			// ret is still false here, so this early return reports failure.
			if( !code.equals(TaskProtocol.TaskListProtocol.TASK_LIST_RETURN) ) return ret;
			
			taskListProtocol.mResult_list = httpResult.jsonObject.getJSONArray(TaskProtocol.TaskListProtocol.LIST_KEY);			
			
			ret = true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}		
		
		return ret;
	}
	
	/**
	 * The holder's mReq_task is sent under "type". On rejection the reply must carry REASON_KEY;
	 * otherwise getString throws, and the catch logs and asserts and false is returned even though
	 * mResult has already been set.
	 */
	static boolean uploadNewUserTask(TaskProtocol.UploadNewUserTaskProtocol taskProtocol) {
		boolean ret = false;

		try {
			// 1. 构造请求包
			JSONObject requestJsonObj = HttpManager.getInstance().getDefaultHttpJSONObject();
			requestJsonObj.put("code", TaskProtocol.UploadNewUserTaskProtocol.ACTION_UPLOAD_NEW_USER_TASK);
			requestJsonObj.put(TaskProtocol.UploadNewUserTaskProtocol.TYPE_KEY, taskProtocol.mReq_task);

			// 2. 发送请求包
			HttpConnection connection = new HttpConnection();
			HttpResult httpResult = connection.execPost(TASK_URL, requestJsonObj);
			// TextUtils.equals compares without throwing on null, so a null transport result
			// compares unequal and leads to a false return.
			if (TextUtils.equals(httpResult.result, "success")) {
				taskProtocol.mResult = TextUtils.equals(TaskProtocol.UploadNewUserTaskProtocol.UPLOAD_NEW_USER_TASK_SUCC, httpResult.jsonObject.getString("code"));
				if( taskProtocol.mResult ) {
					taskProtocol.mRes_gainCandy		= httpResult.jsonObject.getInt(TaskProtocol.UploadNewUserTaskProtocol.GAIN_CANDY_KEY);
					taskProtocol.mRes_candy			= httpResult.jsonObject.getInt(TaskProtocol.UploadNewUserTaskProtocol.CANDY_KEY);
					taskProtocol.mRes_gainDiamond	= httpResult.jsonObject.getInt(TaskProtocol.UploadNewUserTaskProtocol.GAIN_DIAMOND_KEY);
					taskProtocol.mRes_diamond		= httpResult.jsonObject.getInt(TaskProtocol.UploadNewUserTaskProtocol.DIAMOND_KEY);
				} else {
					taskProtocol.mRes_reason = httpResult.jsonObject.getString(TaskProtocol.UploadNewUserTaskProtocol.REASON_KEY);
				}
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return ret;
	}
	
	
}
