/*
 * Closes the given WelcomeActivity with no exit animation when posted and run.
 */
package com.brarano.lovershouse;

class FinishRunnable implements Runnable
{
	final WelcomeActivity activity;
	
	FinishRunnable(WelcomeActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
