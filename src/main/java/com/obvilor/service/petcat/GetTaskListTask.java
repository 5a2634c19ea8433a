/*
 * Loads the finished task list with PetCatProtocolImpl.requestTaskList and turns each server entry
 * into a PetTaskDataStruct whose mPetTaskKey names a male or female lunch or dinner task. The
 * gender comes from comparing the entry's id with the local user's id and sex in GlobalContext. A
 * failed request answers with FAIL; a successful one answers with SUCCESS even when the list is
 * null or empty.
 */
package com.obvilor.service.petcat;

import android.text.TextUtils;

import com.obvilor.config.LogConfig;
import com.obvilor.dispatcher.PresenterDispatcher;
import com.obvilor.service.Transaction;
import com.obvilor.storage.GlobalContext;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetTaskListTask implements Runnable {
	final PetCatService service;
	final PetCatService.PetGetTaskList taskList;
	final JSONObject transaction;

	GetTaskListTask(PetCatService service, PetCatService.PetGetTaskList taskList,
			JSONObject transaction) {
		this.service = service;
		this.taskList = taskList;
		this.transaction = transaction;
	}

	public void run() {
		PetCatProtocol.GetTaskListRequest request = new PetCatProtocol.GetTaskListRequest();
		if(PetCatProtocolImpl.requestTaskList(request)) {
			// Replaced on each successful run so it holds only this reply's entries; it stays
			// empty when the server returns none.
			taskList.mResult_finishedList = new ArrayList<PetCatDataStruct.PetTaskDataStruct>();
			JSONArray jsonList = request.mResult_taskList;
			if(jsonList != null && jsonList.length() > 0) {
				for(int i = 0; i < jsonList.length(); i++) {
					PetCatDataStruct.PetTaskDataStruct taskInfo = new PetCatDataStruct.PetTaskDataStruct();
					try {
						JSONObject object = jsonList.getJSONObject(i);
						String id = object.getString("id");
						String type = object.getString("type");
						if(TextUtils.equals(type, "lunch")) {
							// The key is male when the entry's id is the local user's and that
							// user is male, or when the id is another one and the local user is
							// not male; for example a female user seeing another id gets
							// "pet_cat_task_male_lunch".
							if((TextUtils.equals(id, GlobalContext.getPersonId()) && GlobalContext.getIsMale()) || (!TextUtils.equals(id, GlobalContext.getPersonId()) && !GlobalContext.getIsMale())) {
								taskInfo.mPetTaskKey = "pet_cat_task_male_lunch";
							} else {
								taskInfo.mPetTaskKey = "pet_cat_task_female_lunch";
							}
						} else if(TextUtils.equals(type, "dinner")) {
							if((TextUtils.equals(id, GlobalContext.getPersonId()) && GlobalContext.getIsMale()) || (!TextUtils.equals(id, GlobalContext.getPersonId()) && !GlobalContext.getIsMale())) {
								taskInfo.mPetTaskKey = "pet_cat_task_male_dinner";
							} else {
								taskInfo.mPetTaskKey = "pet_cat_task_female_dinner";
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
						LogConfig.Assert(false);
					}
					// Added even when the type is neither lunch nor dinner or parsing failed,
					// leaving that entry's key at its default.
					taskList.mResult_finishedList.add(taskInfo);
				}
			}
			taskList.mStatus = Transaction.Status.SUCCESS;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		} else {
			taskList.mStatus = Transaction.Status.FAIL;
			PresenterDispatcher.getInstance().respondTransaction(transaction);
		}
	}
}
