/*
 * Replaces the navigation bar title with each page's own title as soon as the web view receives
 * it.
 */
package com.obvilor.minius.webgame;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class TitleChromeClient extends WebChromeClient {
	final WebGameActivity activity;
	
	TitleChromeClient(WebGameActivity activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onReceivedTitle(WebView webView, String title) {
		activity.titleView.setText(title);
	}
}
