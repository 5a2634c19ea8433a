/*
 * Routes task requests by the envelope's "BaseEvent.ID", compared with the canonical names of the
 * nested transaction classes. Upload and task-list requests are queued on HttpManager as runnables
 * and answered later from the worker. The new-user task upload makes its HTTP call on the calling
 * thread and answers the envelope before processUsrTransaction returns. The nested classes carry
 * request fields in and result fields out.
 */
package com.obvilor.service.task;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.network.HttpManager;
import com.obvilor.service.PiggyService;
import com.obvilor.service.Transaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskService implements PiggyService {

	private static final String SERVICE_NAME = TaskService.class.getCanonicalName();

	@Override
	public int processUsrTransaction(JSONObject transaction) {
		try {
			try {
				String eventID = transaction.getString("BaseEvent.ID");

				// An ID matching none of the three classes is dropped without a response.
				if (eventID.equals(UploadTask.class.getCanonicalName())) {
					startUploadTask(transaction);
				} else if (eventID.equals(GetTaskList.class.getCanonicalName())) {
					startGetTaskList(transaction);
				} else if (eventID.equals(UserGuideUploadTask.class.getCanonicalName())) {
					uploadUserGuideTask(transaction);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}

		return 0;
	}

	@Override
	public int processServicePushEvent(JSONObject transaction) {
		// Push events are accepted and ignored.
		return 0;
	}

	private void startUploadTask(JSONObject transaction) {
		HttpManager.getInstance().putTransaction(new UploadTaskRunnable(this, transaction));
	}

	private void startGetTaskList(JSONObject transaction) {
		HttpManager.getInstance().putTransaction(new GetTaskListRunnable(this, transaction));
	}

	/**
	 * mStatus is only ever set to SUCCESS here. After a false return it keeps the value it arrived
	 * with, but the envelope is still answered.
	 */
	private static void uploadUserGuideTask(JSONObject transaction) {
		try {
			UserGuideUploadTask task = (UserGuideUploadTask) transaction.get("BaseEvent.OBJECT");
			TaskProtocol.UploadNewUserTaskProtocol taskProtocol = new TaskProtocol.UploadNewUserTaskProtocol();
			taskProtocol.mReq_task = task.mReq_task;
			if (TaskProtocolImpl.uploadNewUserTask(taskProtocol)) {
				task.mResult = taskProtocol.mResult;
				if (task.mResult) {
					task.mRes_gainCandy = taskProtocol.mRes_gainCandy;
					task.mRes_candy = taskProtocol.mRes_candy;
					task.mRes_gainDiamond = taskProtocol.mRes_gainDiamond;
					task.mRes_diamond = taskProtocol.mRes_diamond;
				}

				// Copied on both outcomes: null after acceptance, or the server's reason after
				// rejection.
				task.mRes_reason = taskProtocol.mRes_reason;
				task.mStatus = Transaction.Status.SUCCESS;
			}
			// Reached only when nothing above threw; the catch below logs and asserts without
			// answering the envelope.
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		} catch (Exception e) {
			e.printStackTrace();
			LogConfig.Assert(false);
		}
	}

	private static class TaskTransaction extends Transaction {

		@Override
		public JSONObject toJSONObject(String eventID) {
			// Passes this service's canonical name, together with the event ID, to buildJSONObject
			// for every subclass.
			return buildJSONObject(SERVICE_NAME, eventID, this);
		}

	}

	public static class UserGuideUploadTask extends TaskTransaction {
		public String mReq_task;
		public boolean mResult;
		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;
		public String mRes_reason;
	}

	public static class GetTaskList extends TaskTransaction {
		/**
		 * The same JSONArray reference parsed from the reply.
		 */
		public JSONArray mResult_list;
	}

	public static class UploadTask extends TaskTransaction {
		/**
		 * The task type sent to the server; on acceptance it is also passed to
		 * TaskDAO.increaseTaskTimes.
		 */
		public String mRequest_type;

		public boolean mResult;
		public int mRes_gainCandy;
		public int mRes_candy;
		public int mRes_gainDiamond;
		public int mRes_diamond;
	}
}
