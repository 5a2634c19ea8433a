/*
 * One handler serves both outcomes, chosen by isComing. Only when it is true is the current time
 * stored as the match date through MemorialViewPreference. In both cases the tell-him button is
 * updated from the last modified day, and only then is the dialog dismissed.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.minius.layoututils.CustomDialog;

/**
 * Confirms telling him: the time he was told that it came is kept, and the button turns over.
 */
class RemindAuntDialogClickListener implements View.OnClickListener {

	final MemorialDayEditViewSysMenstruation view;
	final boolean isComing;
	final CustomDialog.Builder builder;

	RemindAuntDialogClickListener(MemorialDayEditViewSysMenstruation view, boolean isComing, CustomDialog.Builder builder) {
		this.view = view;
		this.isComing = isComing;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		if (isComing) {
			MemorialViewPreference.IsClickAtMatchDataStruct data = new MemorialViewPreference.IsClickAtMatchDataStruct();
			data.mDate = System.currentTimeMillis();
			MemorialViewPreference.writeToLocal(view.context2, data);
		}
		view.updateTellHimButton(view.getLastModifiedMenstruationDay());
		builder.getDialog().dismiss();
	}
}
