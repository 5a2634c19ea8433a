/*
 * A thin wrapper over a horizontal ProgressDialog that shows as soon as it is built. Callers set
 * the maximum and then set or raise the progress. setCancelable(false) keeps the back key from
 * closing it, so dismiss must be called when the update ends.
 */
package com.obvilor.minius.msgnotifymanager;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 资源更新进度窗口: a progress bar with the current step's tip; it stays until the update ends.
 */
class ResourceUpdateWindow
{
	private final ProgressDialog dialog;

	ResourceUpdateWindow(Activity activity)
	{
		dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setCancelable(false);
		dialog.show();
	}

	void setUpdateTips(String tips)
	{
		dialog.setMessage(tips);
	}

	void setProgressMaxVal(int max)
	{
		dialog.setMax(max);
	}

	void setCurProgressVal(int value)
	{
		dialog.setProgress(value);
	}

	void increaseProgressVal(int delta)
	{
		// Adds to the current value instead of replacing it: with a maximum of 10 and progress at
		// 3, a delta of 2 gives 5.
		dialog.incrementProgressBy(delta);
	}

	void dismiss()
	{
		dialog.dismiss();
	}
}
