/*
 * Any change on either wheel recomputes both values from the two wheels' current items. It writes
 * them to the edit view's fields and its summary text, whichever wheel moved.
 */
package com.obvilor.minius.memorial;

import com.obvilor.minius.layoututils.wheel.widget.OnWheelChangedListener;
import com.obvilor.minius.layoututils.wheel.widget.WheelView;

/**
 * Takes the duration (from 3 days) and cycle (from 15 days) the wheels stand at.
 */
class MenstruationWheelChangedListener implements OnWheelChangedListener {

	final MemorialDayEditViewSysMenstruation view;

	MenstruationWheelChangedListener(MemorialDayEditViewSysMenstruation view) {
		this.view = view;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Item 0 stands for 3 days, so index 2 gives 5. The cycle wheel starts at 15, so index 13
		// gives 28. PresetDaysClickListener uses the same offsets.
		view.duration = view.durationWheel.getCurrentItem() + 3;
		view.interval = view.intervalWheel.getCurrentItem() + 15;
		view.durationTv.setText(view.duration + "天、" + view.interval + "天");
	}
}
