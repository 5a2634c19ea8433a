/*
 * Shows a two-button repeat dialog for a received couple action, using the dialog data's texts.
 * Accepting runs AcceptCoupleActionTask and rejecting runs RefuseCoupleActionTask, and both read
 * this task's manager and action fields.
 */
package com.obvilor.minius.main;

import com.obvilor.minius.layoututils.CustomRepeatDialog;
import com.obvilor.service.action.ActionService;

class CoupleActionDialogTask implements Runnable
{
	final ActionService.ReceivedCoupleAction	action;
	final ActionManager.CoupleDialogData		text;

	final ActionManager							manager;

	CoupleActionDialogTask(final ActionManager manager, ActionManager.CoupleDialogData text,
						   ActionService.ReceivedCoupleAction action)
	{
		this.manager = manager;
		this.text = text;
		this.action = action;
	}

	@Override
	public void run()
	{
		new CustomRepeatDialog().show(text.mShowText, text.mAgreeText, text.mRejectText,
				new AcceptCoupleActionTask(this), new RefuseCoupleActionTask(this));
	}

}
