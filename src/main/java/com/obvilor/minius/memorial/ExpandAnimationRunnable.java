/*
 * The counterpart of CollapseAnimationRunnable, working on the same shared editor fields. Run once
 * per timer tick, it moves the popup up by stepDistance until popupOffset reaches popupHeight.
 * Then it clears slidingDown and cancels and drops slideTimer.
 */
package com.obvilor.minius.memorial;

class ExpandAnimationRunnable implements Runnable {

	final MemorialDayEditViewSysMenstruation.SlideDownTask task;

	ExpandAnimationRunnable(MemorialDayEditViewSysMenstruation.SlideDownTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		// The popup moves up by one step a tick until it has come its full height into view.
		if (task.view.popupOffset < task.view.popupHeight) {
			task.view.popupOffset += task.stepDistance;
			task.popupLayoutParams.topMargin -= task.stepDistance;
			task.view.intervalDurationPopup.setLayoutParams(task.popupLayoutParams);
		} else {
			task.view.slidingDown = false;
			if (task.view.slideTimer != null) {
				task.view.slideTimer.cancel();
				task.view.slideTimer = null;
			}
		}
	}
}
