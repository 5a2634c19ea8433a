/*
 * Advances the add screen's date-picker slide-in by one step on each run. The SlideInTask supplies
 * the step and layout params; the activity holds the offset, the target distance, the flag and the
 * timer.
 */
package com.obvilor.minius.memorial;

class ExpandAnimationRunnable2 implements Runnable{

	final MemorialDayAddActivity.SlideInTask task;
	
	ExpandAnimationRunnable2(MemorialDayAddActivity.SlideInTask task){
		
		this.task=task;
	}
	
	@Override
	public void run() {
		//进行slides in，设定当前的offset值
		
		if(task.activity.dateSlideOffset < task.activity.slideDistancePx)
		{
			//执行scroll
			task.activity.dateSlideOffset = task.activity.dateSlideOffset + task.stepPx;
			// The offset can pass slideDistancePx: with a distance of 100 and a step of 30 it goes
			// 30, 60, 90, 120, and the run after that stops the timer.
			task.layoutParams.topMargin = task.layoutParams.topMargin - task.stepPx;
			task.activity.dateSelectLayout.setLayoutParams(task.layoutParams);
		}
		else
		{
			//结束动画
			task.activity.isSlidingIn = false;
			
			//杀死计时器
			if(task.activity.slideTimer != null)
			{
				task.activity.slideTimer.cancel();
				task.activity.slideTimer = null;
			}
		}
	}	
}
