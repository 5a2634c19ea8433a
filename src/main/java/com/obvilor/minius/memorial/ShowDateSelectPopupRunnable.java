/*
 * One step of the edit view's picker-showing animation, run while popupTimer is live, until
 * currentOffset reaches maxOffset.
 */
package com.obvilor.minius.memorial;

class ShowDateSelectPopupRunnable  implements Runnable{

	final MemorialDayEditView.showDateSelectPopupTimerTask task;
	
	ShowDateSelectPopupRunnable(MemorialDayEditView.showDateSelectPopupTimerTask task){
		
		this.task=task;
	}
	
	@Override
	public void run() {
		//分别执行高度的变化
		//当前状态是关闭的，就进行动画扩散
		
		//offset : 0->maxOffset
		
		if(task.view.currentOffset < task.view.maxOffset)
		{
			// Each run raises currentOffset by stepPx and lifts the picker by lowering topMargin
			// the same amount. With maxOffset 100 and stepPx 40 the offset goes 40, 80, 120, and
			// the next run clears isShowing and stops the timer.
			task.view.currentOffset = task.view.currentOffset + task.stepPx;
			task.layoutParams.topMargin = task.layoutParams.topMargin - task.stepPx;
			task.view.dateSelectLayout.setLayoutParams(task.layoutParams);
		}
		else
		{
			//当前显示状态
			//设定 showing状态为 假
			task.view.isShowing = false;
			//停止
			if(task.view.popupTimer != null)
			{
				task.view.popupTimer.cancel();
				task.view.popupTimer = null;
			}
		}
		
	}
}
