/*
 * Click handler that finishes the weather screen and swaps its exit animation for a slide in from
 * the left and a slide out to the right.
 */
package com.obvilor.minius.weather;

import android.view.View;

import com.brarano.lovershouse.R;

class BackClickListener implements View.OnClickListener {

	final WeatherActivity activity;

	BackClickListener(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.transfor_slide_in_left, R.anim.transfor_slide_out_right);
	}
	
}
