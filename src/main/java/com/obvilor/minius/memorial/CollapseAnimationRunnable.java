/*
 * One tick of the popup's slide out, run repeatedly by the editor's shared slideTimer. Each run
 * moves the popup down by stepDistance and reduces popupOffset until it is no longer above 0. Then
 * the run clears slidingUp and cancels and drops the timer.
 */
package com.obvilor.minius.memorial;

class CollapseAnimationRunnable implements Runnable {

	final MemorialDayEditViewSysMenstruation.SlideUpTask task;

	CollapseAnimationRunnable(MemorialDayEditViewSysMenstruation.SlideUpTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		if (task.view.popupOffset > 0) {
			task.view.popupOffset -= task.stepDistance;
			task.popupLayoutParams.topMargin += task.stepDistance;
			task.view.intervalDurationPopup.setLayoutParams(task.popupLayoutParams);
		} else {
			task.view.slidingUp = false;
			if (task.view.slideTimer != null) {
				task.view.slideTimer.cancel();
				task.view.slideTimer = null;
			}
		}
	}
}
