/*
 * Tapping the days row hides the title's keyboard, starts the edit view's hide animation, writes
 * the values the wheels stand at and then slides the wheels down.
 */
package com.obvilor.minius.memorial;

import android.view.View;

import com.obvilor.utils.CommonUtils;

/**
 * Opens the duration and cycle wheels; the values they stand at are taken at once, so the preset
 * 5 and 28 days count as chosen.
 */
class PresetDaysClickListener implements View.OnClickListener {

	final MemorialDayEditViewSysMenstruation view;

	PresetDaysClickListener(MemorialDayEditViewSysMenstruation view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.hideSoftKeyboard(view.context, view.titleEdit);
		view.startHideAnimation();
		// The offsets are the same as in MenstruationWheelChangedListener: the duration index plus
		// 3 days and the cycle index plus 15. The values are set before startSlideDown.
		view.duration = view.durationWheel.getCurrentItem() + 3;
		view.interval = view.intervalWheel.getCurrentItem() + 15;
		view.durationTv.setText(view.duration + "天、" + view.interval + "天");
		view.startSlideDown();
	}
}
