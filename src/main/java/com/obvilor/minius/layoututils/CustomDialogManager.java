package com.obvilor.minius.layoututils;

import android.app.Activity;
import android.content.Context;

import com.obvilor.minius.activitymanager.MyActivityManager;

/**
 * Holds at most one dialog, so showing a new one dismisses the previous one first.
 */
public class CustomDialogManager {
	private static CustomDialogManager instance = null;
	private static CustomDialog dialog = null;

	public static CustomDialogManager getInstance() {
		if (instance == null) {
			instance = new CustomDialogManager();
		}
		return instance;
	}

	/**
	 * @param cancelBtnListener listener is nullable and will be set with default listener
	 * @param sureBtnListener	listener is nullable and will be set with default listener
	 */
	public void show(String showMsg, String cancelButtonText, String sureButtonText, Runnable cancelBtnListener, Runnable sureBtnListener) {
		// Nothing is shown if no Activity is on top.
		Activity activity = MyActivityManager.getInstance().getTop();
		if (activity != null) {
			show(activity, showMsg, cancelButtonText, sureButtonText, cancelBtnListener, sureBtnListener);
		}
	}

	/**
	 * @param cancelBtnListener this is nullable, if null will be set with default listener
	 * @param sureBtnListener this is nullable , if null will be set with default listener
	 */
	public void show(Context context, String showMsg, String cancelButtonText, String sureButtonText, Runnable cancelBtnListener, Runnable sureBtnListener) {
		showDialog(context, showMsg, cancelButtonText, sureButtonText, cancelBtnListener, sureBtnListener);
	}

	/**
	 * @param cancelBtnListener this is nullable, if null will be set with default listener
	 * @param sureBtnListener this is nullable , if null will be set with default listener
	 * @param isCancelable	set true if dialog can be cancelled with system back button, otherwise false
	 * @param isTouchOutSideCancelable	set true if dialog can be cancelled by touching outside, otherwise false
	 */
	public void show(Context context, String showMsg, String cancelButtonText, String sureButtonText, Runnable cancelBtnListener, Runnable sureBtnListener,
					 boolean isCancelable, boolean isTouchOutSideCancelable) {
		showDialogWithOptions(context, showMsg, cancelButtonText, sureButtonText, cancelBtnListener, sureBtnListener,
				isCancelable, isTouchOutSideCancelable);
	}

	public void dismiss() {
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void registerCancelListener(Runnable cancelTask) {
		if(dialog != null) {
			dialog.setOnCancelListener(new DialogManagerCancelListener(this, cancelTask));
		}
	}
	public void unRegisterCancelListener() {
		if(dialog != null) {
			dialog.setOnCancelListener(null);
		}
	}

	/**
	 * The defaults let the back button cancel the dialog but not a touch outside it.
	 */
	private void showDialog(Context context, String showMsg, String cancelButtonText, String sureButtonText, Runnable cancelBtnListener, Runnable sureBtnListener) {
		showDialogWithOptions(context, showMsg, cancelButtonText, sureButtonText, cancelBtnListener, sureBtnListener,
				true, false);
	}
	private void showDialogWithOptions(Context context, String showMsg, String cancelButtonText, String sureButtonText,
									   Runnable cancelBtnListener, Runnable sureBtnListener, boolean isCancelable, boolean isTouchOutSideCancelable) {
		if (context != null) {
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setMessage(showMsg);
			if(cancelButtonText != null) {
				if(cancelBtnListener == null) {
					// With a null listener, the builder falls back to a listener that only
					// dismisses the dialog.
					builder.setNegativeButton(cancelButtonText, null);
				}else {
					// The wrapper receives this manager as well as the task to run.
					builder.setNegativeButton(cancelButtonText, new DialogManagerDismissRunClickListener(this, cancelBtnListener));
				}
			}
			if(sureButtonText != null) {
				if(sureBtnListener == null) {
					builder.setPositiveButton(sureButtonText, null);
				}else {
					builder.setPositiveButton(sureButtonText, new DialogManagerDismissRunSecondClickListener(this, sureBtnListener));
				}
			}
			if(dialog != null) {
				dialog.dismiss();
			}
			dialog = builder.create();
			// These settings override the builder's earlier setCanceledOnTouchOutside(false).
			dialog.setCancelable(isCancelable);
			dialog.setCanceledOnTouchOutside(isTouchOutSideCancelable);
			try {
				// Failures from show() are swallowed, but the dialog field stays set.
				dialog.show();
			} catch (Exception e) {
				e.toString();
			}
		}
	}
}
