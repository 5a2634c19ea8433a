/*
 * Forwards a tap on a task row to the adapter's jumpToTask, passing the task type stored in that
 * row's data holder.
 */
package com.obvilor.minius.task;

import android.view.View;

class TaskItemClickListener implements View.OnClickListener{
	final MyTaskListAdapter adapter;
	final TaskItemHolder.TaskItemDataHolder taskHolder;
	TaskItemClickListener(MyTaskListAdapter adapter, TaskItemHolder.TaskItemDataHolder data) {
		this.adapter = adapter;
		this.taskHolder = data;		
	}

	@Override
	public void onClick(View v) {
		adapter.jumpToTask(taskHolder.mTaskType);
	}

}
