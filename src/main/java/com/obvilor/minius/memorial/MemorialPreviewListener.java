/*
 * One instance per preview takes both the tap and the long tap and sends them to the activity's
 * edit view or delete dialog. The instance built with a null preview is used only for taps.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.service.memorial.MemorialDay;

/**
 * A tap on a preview opens its edit view, a long tap on an own day asks to delete it; without a
 * preview (the edit view's back button) a tap closes the edit view.
 */
class MemorialPreviewListener implements View.OnClickListener, View.OnLongClickListener {

	final MemorialActivity activity;
	final MemorialDayPreview preview;

	MemorialPreviewListener(MemorialActivity activity, MemorialDayPreview preview) {
		this.activity = activity;
		this.preview = preview;
	}

	@Override
	public void onClick(View v) {
		if (preview == null) {
			activity.hideEditView();
		} else {
			activity.showEditView(preview);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Only USER_CUSTOM days can be deleted. Returning false for any other day leaves the long
		// press unconsumed, so it goes on to the view's other handling.
		if (preview.getMemorialDay().getUserType() != MemorialDay.UserType.USER_CUSTOM) {
			return false;
		}
		activity.showDeleteDialog(preview.getMemorialDay());
		return true;
	}
}
