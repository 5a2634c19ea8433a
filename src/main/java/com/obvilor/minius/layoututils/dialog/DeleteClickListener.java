/*
 * Click listener that runs the given callback on every click, whichever view it is attached to.
 */
package com.obvilor.minius.layoututils.dialog;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final XNCommonDeleteAlert.CommonDeleteDialog dialog;
	final Runnable callback;

	DeleteClickListener(XNCommonDeleteAlert.CommonDeleteDialog dialog, Runnable callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.run();
	}

}
