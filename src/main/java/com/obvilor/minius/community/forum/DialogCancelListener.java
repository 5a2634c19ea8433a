/*
 * Cancel-button handler for the remove-from-collection dialog. It dismisses the dialog built by
 * the shared builder and sends no request, so the collection stays as it was.
 */
package com.obvilor.minius.community.forum;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

class DialogCancelListener implements View.OnClickListener {

	final CollectionLongClickListener2 listener;
	final CustomDialog.Builder builder;

	DialogCancelListener(
			CollectionLongClickListener2 listener,
			CustomDialog.Builder builder) {
		this.listener = listener;
		this.builder = builder;
	}

	@Override
	public void onClick(View view) {
		builder.getDialog().dismiss();
	}

}
