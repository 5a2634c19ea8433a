/*
 * Sends new-user task completions to the task service and applies the replies. resolveTask calls
 * requestTask either at once or after a delay posted on the handler, and requestTask builds an
 * upload request tagged with the handler's key. TaskResultHandler routes the reply to
 * handleUploadResult, which marks the task done and plays the reward animation. The handler is
 * created on the UI thread during construction, and only when the main activity is set. clear
 * unregisters it and drops the singleton.
 */
package com.obvilor.minius.userguidetask;

import android.os.Handler;
import android.text.TextUtils;

import com.obvilor.common.GlobalApp;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.dispatcher.ServiceDispatcher;
import com.obvilor.minius.dataeye.DataEyeManager;
import com.obvilor.minius.levelupanimation.StarAnimManager;
import com.obvilor.minius.levelupanimation.StarAnimationFactory;
import com.obvilor.service.Transaction;
import com.obvilor.service.task.TaskService;

public class UGTaskManager {

	private static UGTaskManager instance = null;

	public synchronized static UGTaskManager getInstance(){
		if (null == instance){
			instance = new UGTaskManager();
		}
		return instance;
	}
	
	/**
	 * Assigned by RegisterHandlerRunnable. Its toString value is the key used to register,
	 * unregister and tag requests.
	 */
	Handler handler;

	private UGTaskManager(){
		// 注册服务响应
		if(null != GlobalApp.gMainActivity){
			// When called on the UI thread, runOnUiThread runs the runnable at once; otherwise it
			// is queued, and handler stays null until it runs.
			GlobalApp.gMainActivity.runOnUiThread(new RegisterHandlerRunnable(this));
		}
	}

	/**
	 * Resetting instance makes the next getInstance build a new manager and handler.
	 */
	public void clear(){
		// 反注册服务响应
		PresenterDispatcher.getInstance().unRegisterRespondHandler(handler.toString());
		handler = null;
		instance = null;
	}

	public void resolveTask(String taskId, final int delay){

		// Returns early unless the per-user show flag is set. markTaskDone clears that flag once
		// all six tasks are done.
		if(!UGTaskPreference.needShowUGTask()){
			return;
		}
		// Example: a delay of 0 or -5 sends at once, and a delay of 2000 posts ResolveTaskRunnable
		// to run 2000 ms later.
		if(delay <= 0){
			requestTask(taskId);
		} else {
			handler.postDelayed(new ResolveTaskRunnable(this, taskId), delay);
		}
	}

	public void resolveTask(String taskId){
		resolveTask(taskId, 0);
	}

	void requestTask(final String taskId){
		
		// Null or empty ids are dropped.
		if(TextUtils.isEmpty(taskId)){
			return;
		}
		
		// Before adoptPet is marked done, only adoptPet itself is sent. For example, actionEat is
		// skipped without notice until adoptPet is done.
		if(TextUtils.equals(taskId, UGTaskUtils.USER_GUIDE_TASK_ID_adoptPet) || UGTaskPreference.isTaskDone(UGTaskUtils.USER_GUIDE_TASK_ID_adoptPet)){
			TaskService.UserGuideUploadTask task = new TaskService.UserGuideUploadTask();
			task.mReq_task = taskId;
			// The request is tagged with the same key the handler was registered under.
			ServiceDispatcher.getInstance().userRequestTransaction(task.toJSONObject(handler.toString()));
		}
	}

	void handleUploadResult(TaskService.UserGuideUploadTask task){

		// A non-success status changes nothing.
		if(Transaction.Status.SUCCESS == task.mStatus){

			if(task.mResult){

				// If this was the last unfinished task, marking it done also clears the show flag.
				UGTaskPreference.markTaskDone(task.mReq_task);

				String taskName =  UGTaskUtils.getQuotedTitle(task.mReq_task);

				// Candy wins when both gains are positive, and no animation plays when neither is.
				// Example: a candy gain of 250 shows the candy animation with 250 and reports 250
				// together with mRes_candy.
				if(task.mRes_gainCandy > 0){
					StarAnimManager.addAnim("完成" + taskName + "任务", StarAnimationFactory.AddCandyType.CANDY, task.mRes_gainCandy);
					DataEyeManager.gain("新手任务获得", "糖果", task.mRes_gainCandy, task.mRes_candy);
				}else if (task.mRes_gainDiamond > 0){
					StarAnimManager.addAnim( "完成" + taskName + "任务", StarAnimationFactory.AddCandyType.DIAMOND, task.mRes_gainDiamond);
					DataEyeManager.gain("新手任务获得", "钻石", task.mRes_gainDiamond, task.mRes_diamond);
				}

			} else {

				// A refused result still marks the task done when the reason is exactly "done", so
				// the panel then shows it finished.
				if(TextUtils.equals(task.mRes_reason, "done")){
					UGTaskPreference.markTaskDone(task.mReq_task);
				}
			}
		}
	}

}
