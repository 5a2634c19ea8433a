/*
 * Runs on the UI thread for each value CountdownTask posts, and writes into the activity's resend
 * link view.
 */
package com.obvilor.minius.forgetpassword;

import com.brarano.lovershouse.R;

// Shows the remaining seconds, or re-enables resending once the countdown ends.
class CountdownTickRunnable implements Runnable
{
	final CountdownTask task;
	final int secondsLeft;

	CountdownTickRunnable(CountdownTask task, int secondsLeft)
	{
		this.task = task;
		this.secondsLeft = secondsLeft;
	}

	@Override
	public void run()
	{
		// Zero or below ends the count. ClickListener allows a resend only when the text is
		// exactly 重新发送.
		if (secondsLeft <= 0)
		{
			task.activity.reGetCheckCodeText.setBackgroundResource(R.drawable.round_rectangle_red);
			task.activity.reGetCheckCodeText.setText("重新发送");
		}
		else
		{
			task.activity.reGetCheckCodeText.setText(String.valueOf(secondsLeft));
		}
	}
}
