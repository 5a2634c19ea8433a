/*
 * Opens a two-button dialog through the CustomDialogManager singleton. The caller's callbacks are
 * wrapped in CancelInviteRunnable and InvitePopupRunnable.
 */
package com.obvilor.minius.layoututils;

import android.app.Activity;

public class UmengShowUtil {
	public static void showDialog(
			Activity activity, Runnable positiveCallback, Runnable negativeCallback) {
		// The negative callback goes to both wrappers, so the invite path can also reach it.
		CustomDialogManager.getInstance().show(activity, 
				"\u60c5\u4fa3\u53cc\u65b9\u5171\u7528\u4e00\u4e2a\u8d26\u6237\uff0c\u5feb\u544a\u8bc9ta\u8d26\u53f7\u5bc6\u7801\u5427", 
				"\u53d6\u6d88",
				"\u9080\u8bf7", 
				new CancelInviteRunnable(negativeCallback),
				new InvitePopupRunnable(activity, 
						positiveCallback, 
						negativeCallback), 
				false, 
				false);
	}
	
}
