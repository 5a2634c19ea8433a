/*
 * Lazily created singleton around one java.util.Timer, so every posted task runs on that timer's
 * single background thread, one after another. clearTimerTask cancels the timer and drops the
 * instance, so the next getInstance starts a fresh timer.
 */
package com.obvilor.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 延迟处理计时器管理类
 * 
 */
public class XNTimerManager
{
	private static XNTimerManager instance = null;

	private Timer timer = null;

	public static XNTimerManager getInstance()
	{
		if (null == instance) instance = new XNTimerManager();
		return instance;
	}

	private XNTimerManager()
	{
		timer = new Timer();
	}

	public void postDelay(TimerTask task, int delay)
	{
		if (null != timer)
		{
			// The delay is in milliseconds; Timer.schedule throws IllegalArgumentException for a
			// negative delay.
			timer.schedule(task, delay);
		}
	}

	/**
	 * 设置间隔调用的TimerTask
	 * 
	 * @param task
	 * @param delay
	 *            , 延迟开始时间
	 * @param period
	 *            , 间隔时间
	 */
	public void postDelay(TimerTask task, int delay, int period)
	{
		if (null != timer)
		{
			timer.schedule(task, delay, period);
		}
	}

	public void clearTimerTask()
	{
		if (null != timer)
		{
			timer.cancel();
		}
		timer = null;
		// Nulling the instance makes the next getInstance build a new Timer, since a cancelled
		// Timer accepts no more tasks.
		instance = null;
	}
}
