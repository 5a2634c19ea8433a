/*
 * Shows a one-button confirmation dialog with the data's show and confirm texts, passing no reject
 * text and null callbacks.
 */
package com.obvilor.minius.main;

import com.obvilor.minius.layoututils.CustomRepeatDialog;

class SingleActionDialogTask implements Runnable
{
	final ActionManager.ConfirmDialogData	text;
	final ActionManager		manager;

	SingleActionDialogTask(ActionManager manager, ActionManager.ConfirmDialogData text)
	{
		this.manager = manager;
		this.text = text;
	}

	@Override
	public void run()
	{
		new CustomRepeatDialog().show(text.mShowText, text.mConfirmText, null,
				null, null);
	}
}
