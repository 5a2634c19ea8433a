/*
 * Runs when the page reports game over. It first awards score tasks locally, then uploads the same
 * score read from the client.
 */
package com.obvilor.minius.webgame;

class ScoreSubmitRunnable implements Runnable {
	final WebGameActivity activity;
	final WebGameActivity.GameWebViewClient client;
	
	ScoreSubmitRunnable(WebGameActivity activity, WebGameActivity.GameWebViewClient client) {
		this.activity = activity;
		this.client = client;
	}
	
	@Override
	public void run() {
		activity.resolveScoreTasks(client.getScore());
		
		activity.uploadScore(client.getScore());
	}
}
