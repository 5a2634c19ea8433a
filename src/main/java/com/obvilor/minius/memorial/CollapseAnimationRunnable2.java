/*
 * Advances the add screen's date-picker slide-out by one step on each run. The SlideOutTask
 * supplies the step size and layout params; the activity holds the offset, the sliding flag and
 * the timer.
 */
package com.obvilor.minius.memorial;

class CollapseAnimationRunnable2 implements Runnable{

	final MemorialDayAddActivity.SlideOutTask task;
	
	CollapseAnimationRunnable2(MemorialDayAddActivity.SlideOutTask task){
		
		this.task=task;
	}
	
	@Override
	public void run() {
		
		//进行slide out
		if(task.activity.dateSlideOffset > 0)
		{
			//执行slide out
			task.activity.dateSlideOffset = task.activity.dateSlideOffset - task.stepPx;
			// Each run lowers dateSlideOffset by stepPx and moves the picker down by the same
			// amount, so offset plus topMargin stays constant. Once the offset is zero or below,
			// the next run ends the animation.
			task.layoutParams.topMargin = task.layoutParams.topMargin + task.stepPx;
			task.activity.dateSelectLayout.setLayoutParams(task.layoutParams);
		}
		else
		{
			//结束动画
			task.activity.isSlidingOut = false;
							
			//杀死计时器
			if(task.activity.slideTimer != null)
			{
				// The shared field is cleared so that it no longer holds a cancelled timer.
				task.activity.slideTimer.cancel();
				task.activity.slideTimer = null;
			}
		}
	}	
}
