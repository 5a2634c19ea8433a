/*
 * A lazily created singleton reports completed task actions to the server and applies the results.
 * resolveTask filters the request, and handleTaskType counts multi-step tasks in TaskPreference
 * before sending an UploadTask addressed to the shared handler. ManagerHandler receives the reply
 * and passes it to onUploadTaskResult. That method marks the task finished locally, refreshes the
 * task red point, and plays reward animations and analytics events for candy or diamonds gained.
 */
package com.obvilor.minius.task;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.activitymanager.MyActivityManager;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;
import com.obvilor.minius.msgnotifymanager.MsgNotifyManager;
import com.obvilor.minius.userguidetask.UGTaskPreference;
import com.obvilor.service.BaseEvent;
import com.obvilor.service.Transaction;
import com.obvilor.service.task.TaskDataStruct;
import com.obvilor.service.task.TaskService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class TaskManager.
 */
public class TaskManager {

	private static TaskManager instance = null; 
	/**
	 * Static, but assigned only by the private constructor; its toString is the dispatcher key
	 * used for every upload request.
	 */
	private static ManagerHandler handler = null;                                // Handler object

	/**
	 * Instantiates a new task manager.
	 */
	private TaskManager () {
		// Registered once when the singleton is created and never unregistered in this class.
		handler = new ManagerHandler();
		PresenterDispatcher.getInstance().registerRespondHandler(handler.toString(), handler);
	}

	/**
	 * Gets the single instance of TaskManager.
	 * @return single instance of TaskManager
	 */
	public static synchronized TaskManager getInstance() {
		// Synchronization ensures concurrent first calls create and register only one instance.
		if (null == instance) {
			instance = new TaskManager();
		}
		return instance;
	}


	/**
	 * Resolve task.
	 * 
	 * @param taskType the task type
	 */
	public void resolveTask (TaskDataStruct.TaskTypeList taskType) {
		// Uploads only for a non-null type that TaskUtils has a title for, and only when the user
		// guide task is not being shown; otherwise the call does nothing.
		if (null != taskType && null != TaskUtils.getTaskTitle(taskType.toString()) 
				&& false == UGTaskPreference.needShowUGTask()) { // Skipped while the user guide task is shown.
			handleTaskType (taskType);
		}
	}

	/**
	 * Handle task type, once task type has been transfered.
	 *
	 * @param taskType the task type
	 */
	private void handleTaskType (TaskDataStruct.TaskTypeList taskType) {
		if (null == taskType) {
			return ;
		} else {
			// Every call adds one event; the upload is sent only once the stored count reaches 7,
			// so the 6th call returns and the 7th and later calls upload.
			if (TaskDataStruct.TaskTypeList.TASK_EVENT_SEVEN_TIMES_ONE_NIGHT == taskType) { // Needs 7 events.
				TaskPreference.addBadEvent(GlobalApp.gMiniusCocos2dxActivity, GlobalApp.getUserProfile().getPersonId());
				if (7 > TaskPreference.getBadTimes(GlobalApp.gMiniusCocos2dxActivity, GlobalApp.getUserProfile().getPersonId())) { // Not reach requested count.
					return ;
				}
			} else if (TaskDataStruct.TaskTypeList.TASK_EVENT_KISS_THREE_TIMES == taskType) { // Needs 3 kisses.
				// Same gate with a threshold of 3: the 2nd call returns and the 3rd and later
				// calls upload.
				TaskPreference.addKissEvent(GlobalApp.gMiniusCocos2dxActivity, GlobalApp.getUserProfile().getPersonId());
				if (3 > TaskPreference.getKissTimes(GlobalApp.gMiniusCocos2dxActivity, GlobalApp.getUserProfile().getPersonId())) { // Not reach requested count.
					return ;
				}
			}

			TaskService.UploadTask request = new TaskService.UploadTask ();
			// The enum string comes back in the reply's mRequest_type, and onUploadTaskResult uses
			// it to decide which task to mark finished.
			request.mRequest_type = taskType.toString();
			ServiceDispatcher.getInstance().userRequestTransaction(request.toJSONObject(handler.toString()));
		}      
	}

	/**
	 * Request upload task process result.
	 * @param request 
	 * 
	 */
	private void onUploadTaskResult(TaskService.UploadTask request) {
		// Both the transport status and the server result must indicate success; any other reply
		// changes nothing.
		if (Transaction.Status.SUCCESS.equals(request.mStatus) && request.mResult) {
			TaskUtils.setTaskFinishedByType(GlobalApp.gMiniusCocos2dxActivity, GlobalApp.getUserProfile().getPersonId(), request.mRequest_type);
			MsgNotifyManager.getInstance(MyActivityManager.getInstance().getTop()).refreshTaskNewNumRequest(); // Update global task red point.

			if (TextUtils.equals(request.mRequest_type, TaskDataStruct.TaskTypeList.TASK_EVENT_SUPPORT.toString())) {
				// Only a successful TASK_EVENT_SUPPORT upload sets the support-us flag for this
				// user.
				TaskPreference.setShowSupportUs(GlobalApp.gMiniusCocos2dxActivity, GlobalApp.getUserProfile().getPersonId()); // Support us button can disappear.
			}

			// One message, built from the task's title between fixed prefix and suffix strings, is
			// shared by both reward animations.
			String showMsg = "\u5b8c\u6210" + TaskUtils.getTaskTitle(request.mRequest_type) + "\u4efb\u52a1";
			// Candy and diamond are handled independently; for example a reply gaining 5 candy and
			// 0 diamonds logs and animates only the candy.
			if (request.mRes_gainCandy > 0) {
				DataEyeManager.gain("\u6bcf\u65e5\u4efb\u52a1\u83b7\u5f97", "\u7cd6\u679c", request.mRes_gainCandy, request.mRes_candy);
				StarAnimManager.addAnim(showMsg, StarAnimationFactory.AddCandyType.CANDY, request.mRes_gainCandy, 1500);
			}
			if (request.mRes_gainDiamond > 0) {
				DataEyeManager.gain("\u6bcf\u65e5\u4efb\u52a1\u83b7\u5f97", "\u94bb\u77f3", request.mRes_gainDiamond, request.mRes_diamond);
				StarAnimManager.addAnim(showMsg, StarAnimationFactory.AddCandyType.DIAMOND, request.mRes_gainDiamond, 1500);
			}
		}
	}

	/**
	 * Handler.
	 */
	@SuppressLint("HandlerLeak")
	private class ManagerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Only JSONObject messages carrying an UploadTask event are acted on; others are
				// ignored, and any exception is printed and passed to LogConfig.Assert.
				if (msg.obj instanceof JSONObject) {
					JSONObject response = (JSONObject) msg.obj;
					LogConfig.i(response);
					try {
						BaseEvent event = (BaseEvent) response.get("BaseEvent.OBJECT");
						if (event instanceof TaskService.UploadTask) {
							onUploadTaskResult((TaskService.UploadTask)event);
						}
					} catch (JSONException jsExcep) {
						jsExcep.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogConfig.Assert(false);
			}
		}
	}
}
