/*
 * A click listener on the period editor that runs its close steps in order: the slide task, the
 * hide animation, then the keyboard, which is hidden through the editor's context and title field.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.utils.CommonUtils;

class HideKeyboardClickListener implements View.OnClickListener {

	final MemorialDayEditViewSysMenstruation view;

	HideKeyboardClickListener(MemorialDayEditViewSysMenstruation view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Closes the wheels, the date picker and the keyboard.
		view.startSlideUp();
		view.startHideAnimation();
		CommonUtils.hideSoftKeyboard(view.context, view.titleEdit);
	}
}
