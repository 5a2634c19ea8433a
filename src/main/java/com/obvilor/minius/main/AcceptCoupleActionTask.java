/*
 * Runs when the user accepts an incoming couple action. It first sends the acceptance through the
 * dialog task's manager. For a wakeup it then stands the user at the manager's stored furniture
 * tag and point; for any other type it performs the action locally.
 */
package com.obvilor.minius.main;

import com.obvilor.service.action.ActionService;

class AcceptCoupleActionTask implements Runnable
{
	final CoupleActionDialogTask	task;

	AcceptCoupleActionTask(final CoupleActionDialogTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		if (ActionService.CoupleActionType.WAKEUP == task.action.mCoupleActionType)
		{
			task.manager.sendCoupleAction(0, ActionService.HandleCoupleAction.ACCEPT, task.action.mCoupleActionType);
			task.manager.sendSingleAction(0, ActionService.SingleActionType.STAND, task.manager.furnitureTag,
					task.manager.furniturePoint);
		}
		else
		{
			task.manager.sendCoupleAction(0, ActionService.HandleCoupleAction.ACCEPT, task.action.mCoupleActionType);
			task.manager.performCoupleAction(task.action.mCoupleActionType, !task.manager.isMale2());
		}
	}
}
