package com.obvilor.minius.forgetpassword;

import java.util.TimerTask;

// Counts the resend delay down and posts each value to the UI thread.
class CountdownTask extends TimerTask
{
	final ForgetPasswordActivity activity;
	int remaining = 60;

	CountdownTask(ForgetPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Runs on the Timer thread, once per second, after a first run at delay 0.
		if (remaining <= 0)
		{
			cancel();
		}
		remaining--;
		int secondsLeft = remaining;
		// UI updates must be posted to the main thread through the activity's handler.
		activity.responseHandler.post(new CountdownTickRunnable(this, secondsLeft));
	}
}
