/*
 * Dialog button handler that passes its activity and that activity's package name to
 * AppManagerUtils.showAppInfo; the dialog and button index are ignored.
 */
package com.brarano.lovershouse;

import android.app.Activity;
import android.content.DialogInterface;

import com.obvilor.utils.applicationutils.AppManagerUtils;

final class SettingsClickListener implements DialogInterface.OnClickListener
{
	final Activity activity;
	
	SettingsClickListener(Activity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppManagerUtils.showAppInfo(activity, activity.getPackageName());
	}
}
