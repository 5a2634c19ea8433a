/*
 * One step of the edit view's picker-hiding animation, run while popupTimer is live. Each run
 * lowers currentOffset by stepPx and moves the picker down by the same amount.
 */
package com.obvilor.minius.memorial;

class HideDateSelectPopupRunnable implements Runnable{

	final MemorialDayEditView.hideDateSelectPopupTimerTask task;
	
	HideDateSelectPopupRunnable(MemorialDayEditView.hideDateSelectPopupTimerTask task){
		
		this.task=task;
	}
	
	@Override
	public void run() {
		//如果当前的状态是开启的，就要关闭，进行动画收缩	
		if(task.view.currentOffset > 0)
		{
			task.view.currentOffset = task.view.currentOffset - task.stepPx;
			task.layoutParams.topMargin = task.layoutParams.topMargin + task.stepPx;
			task.view.dateSelectLayout.setLayoutParams(task.layoutParams);

		}
		else
		{
			//当前隐藏状态
			//设定 hiding 状态为 假
			task.view.isHiding = false;
			//停止
			if(task.view.popupTimer != null)
			{
				// Once currentOffset is zero or below, isHiding is cleared and the timer is
				// cancelled and dropped.
				task.view.popupTimer.cancel();
				task.view.popupTimer = null;
			}
		}}
}
