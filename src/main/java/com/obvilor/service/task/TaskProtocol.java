/*
 * Wire constants and data holders for the three task calls made by TaskProtocolImpl: uploading a
 * task type, fetching the task list and uploading a new-user task. Fields prefixed mReq_ go into
 * the request body. Fields prefixed mResult and mRes_ are filled from the reply.
 */
package com.obvilor.service.task;

import org.json.JSONArray;

public class TaskProtocol {

	static class UploadTaskProtocol {
		static final String ACTION_UPLOAD_TASK = "uploadTask";
		static final String TYPE_KEY = "type";
		static final String UPLOAD_TASK_SUCC = "uploadTaskSucc";
		static final String UPLOAD_TASK_FAIL = "uploadTaskFail";
		
		static final String GAIN_CANDY_KEY = "gainCandy";
		static final String CANDY_KEY = "candy";
		static final String GAIN_DIAMOND_KEY = "gainDiamond";
		static final String DIAMOND_KEY = "diamond";
		
		/**
		 * Sent under TYPE_KEY; UploadTaskRunnable fills it from UploadTask.mRequest_type.
		 */
		public String mReq_type;
		public boolean mResult;
		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;
	}

	static class TaskListProtocol {
		static final String ACTION_GET_TASK_LIST = "getTaskList";
		static final String TASK_LIST_RETURN = "returnTaskList";
		static final String LIST_KEY = "list";
		static final String TYPE_KEY = TaskDataStruct.TASK_TYPE;
		static final String TIMES_KEY = TaskDataStruct.TASK_TIMES;
		
		/**
		 * The reply's array under LIST_KEY, stored by reference as parsed.
		 */
		public JSONArray mResult_list;
	}
	
	static class UploadNewUserTaskProtocol {
		static final String ACTION_UPLOAD_NEW_USER_TASK = "uploadNewUserTask";
		static final String TYPE_KEY = "type";
		static final String UPLOAD_NEW_USER_TASK_SUCC = "uploadNewUserTaskSucc";
		static final String UPLOAD_NEW_USER_TASK_FAIL = "uploadNewUserTaskFail";
		static final String REASON_KEY = "reason";
		
		static final String GAIN_CANDY_KEY = "gainCandy";
		static final String CANDY_KEY = "candy";
		static final String GAIN_DIAMOND_KEY = "gainDiamond";
		static final String DIAMOND_KEY = "diamond";
		
		/**
		 * Sent under the same "type" key as UploadTaskProtocol, although the field is named
		 * mReq_task.
		 */
		public String mReq_task;
		
		public boolean mResult;
		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;
		/**
		 * Read from the reply only on rejection; after an accepted upload it stays null.
		 */
		public String mRes_reason;
	}
	
}
