/*
 * Worker job that fetches the task list. It takes the GetTaskList transaction from the envelope
 * and has TaskProtocolImpl.getTaskList fill a TaskListProtocol. It then passes the returned
 * JSONArray reference to the transaction and answers the envelope through PresenterDispatcher.
 */
package com.obvilor.service.task;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class GetTaskListRunnable implements Runnable {
	final TaskService service;
	final JSONObject object;
	
	GetTaskListRunnable(TaskService service, JSONObject transaction) {
		this.service = service;
		this.object = transaction;
	}

	@Override
	public void run() {
		try {
			TaskService.GetTaskList taskList = (TaskService.GetTaskList) object.get("BaseEvent.OBJECT");
			// FAIL remains unless the list call returns true.
			taskList.mStatus = Transaction.Status.FAIL;
			TaskProtocol.TaskListProtocol taskListProtocol = new TaskProtocol.TaskListProtocol();
			if( TaskProtocolImpl.getTaskList(taskListProtocol) ) {
				taskList.mResult_list = taskListProtocol.mResult_list;
				
				taskList.mStatus = Transaction.Status.SUCCESS;				
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PresenterDispatcher.getInstance().respondTransaction(object);
	}

}
