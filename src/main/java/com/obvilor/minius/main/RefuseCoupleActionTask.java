/*
 * Runs when the user rejects a couple action dialog, sending a refusal for the received action's
 * type through the manager.
 */
package com.obvilor.minius.main;

import com.obvilor.service.action.ActionService;

class RefuseCoupleActionTask implements Runnable
{
	final CoupleActionDialogTask	task;

	RefuseCoupleActionTask(final CoupleActionDialogTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		task.manager.sendCoupleAction(0, ActionService.HandleCoupleAction.REFUSE, task.action.mCoupleActionType);
	}
}
