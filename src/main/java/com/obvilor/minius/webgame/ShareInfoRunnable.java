/*
 * Asks the page for its share details through the injected interface. After 500 ms it runs
 * WebGameShareRunnable, which gives getInfo time to update gShareLink.
 */
package com.obvilor.minius.webgame;

class ShareInfoRunnable implements Runnable {
	final WebGameActivity activity;
	final WebGameActivity.GameWebViewClient client;
	
	ShareInfoRunnable(WebGameActivity activity, WebGameActivity.GameWebViewClient client) {
		this.activity = activity;
		this.client = client;
	}
	
	@Override
	public void run() {
		activity.webView.loadUrl("javascript:window.jsParamsFromWebView.getInfo(gameID,gameTitle,gameIconUrl,gameDetail,gameResult,gameLink)");
		activity.webView.postDelayed(new WebGameShareRunnable(this), 500);
	}
}
