/*
 * Tapping the rank label asks the server for this game's leaderboard through requestRankList.
 */
package com.obvilor.minius.webgame;

import android.view.View;

class RankClickListener implements View.OnClickListener {
	final WebGameActivity activity;
	
	RankClickListener(WebGameActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.requestRankList();
	} 
}
