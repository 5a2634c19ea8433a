/*
 * Click listener for the navigation bar's back arrow that routes taps to the activity's
 * onBackPressed.
 */
package com.obvilor.minius.partnerapp;

import android.view.View;

class PartnerAppBackClickListener implements View.OnClickListener {
	final PartnerAppActivity activity;

	PartnerAppBackClickListener(PartnerAppActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
