/*
 * Worker job that reports a task type to the server. It copies UploadTask.mRequest_type into an
 * UploadTaskProtocol and lets TaskProtocolImpl.uploadTask post it. When the server accepts, it
 * copies the rewards back and raises the local count for that type through TaskDAO. It then
 * answers the envelope through PresenterDispatcher.
 */
package com.obvilor.service.task;

import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.model.task.TaskDAO;
import com.obvilor.service.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTaskRunnable implements Runnable {
	final TaskService service;
	final JSONObject object;
	
	UploadTaskRunnable(TaskService service, JSONObject transaction) {
		this.service = service;
		this.object = transaction;
	}

	@Override
	public void run() {
		try {
			TaskService.UploadTask uploadTask = (TaskService.UploadTask) object.get("BaseEvent.OBJECT");
			uploadTask.mStatus = Transaction.Status.FAIL;
			TaskProtocol.UploadTaskProtocol uploadTaskProtocol = new TaskProtocol.UploadTaskProtocol();
			uploadTaskProtocol.mReq_type = uploadTask.mRequest_type;
			
			if( TaskProtocolImpl.uploadTask(uploadTaskProtocol) ) {
				uploadTask.mResult = uploadTaskProtocol.mResult;
				
				if( uploadTask.mResult ) {
					uploadTask.mRes_gainCandy = uploadTaskProtocol.mRes_gainCandy;
					uploadTask.mRes_candy = uploadTaskProtocol.mRes_candy;
					uploadTask.mRes_gainDiamond = uploadTaskProtocol.mRes_gainDiamond;
					uploadTask.mRes_diamond = uploadTaskProtocol.mRes_diamond;
				
					// Runs only after acceptance, so a rejected or failed upload leaves the local
					// count unchanged.
					TaskDAO.increaseTaskTimes(uploadTask.mRequest_type);
				}
				// SUCCESS means a reply arrived and was parsed, not that the task was accepted;
				// mResult carries acceptance.
				uploadTask.mStatus = Transaction.Status.SUCCESS;
			} else {
				uploadTask.mStatus = Transaction.Status.FAIL;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PresenterDispatcher.getInstance().respondTransaction(object);
	}

}
