/*
 * Attached to the navigation bar's left image, so tapping it closes the screen from either panel,
 * unlike the activity's back-key handling.
 */
package com.obvilor.minius.forgetpassword;

import android.view.View;

// Closes the activity without a transition animation.
class NavigationBackClickListener implements View.OnClickListener
{
	final ForgetPasswordActivity activity;

	NavigationBackClickListener(ForgetPasswordActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
