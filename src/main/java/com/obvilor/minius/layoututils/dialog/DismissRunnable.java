/*
 * Runnable that dismisses the delete dialog first and only then runs the caller's callback.
 */
package com.obvilor.minius.layoututils.dialog;

final class DismissRunnable implements Runnable {

	final XNCommonDeleteAlert.CommonDeleteDialog dialog;
	final Runnable callback;

	DismissRunnable(XNCommonDeleteAlert.CommonDeleteDialog dialog, Runnable callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void run() {
		dialog.dismiss();

		// A null callback is allowed, and in that case the run only dismisses the dialog.
		if (callback != null) {
			callback.run();
		}
	}

}
