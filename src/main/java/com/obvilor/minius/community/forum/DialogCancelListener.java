package com.obvilor.minius.community.forum;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

/**
 * Cancel button: only closes the dialog, leaving the collection untouched.
 */
class DialogCancelListener implements View.OnClickListener {

	final CollectionLongClickListener2 listener;
	final CustomDialog.Builder builder;

	DialogCancelListener(
			CollectionLongClickListener2 collectionlongclicklistener2,
			CustomDialog.Builder builder) {
		this.listener = collectionlongclicklistener2;
		this.builder = builder;
	}

	@Override
	public void onClick(View view) {
		builder.getDialog().dismiss();
	}

}
