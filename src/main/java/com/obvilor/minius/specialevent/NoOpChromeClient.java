/*
 * Chrome client whose progress and title callbacks do nothing; the activity installs it last, so
 * it is the one the WebView keeps.
 */
package com.obvilor.minius.specialevent;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class NoOpChromeClient extends WebChromeClient {
	final SpecialEventActivity activity;
	NoOpChromeClient(SpecialEventActivity activity) { this.activity = activity; }
	@Override public void onProgressChanged(WebView view, int newProgress) {}
	@Override public void onReceivedTitle(WebView view, String title) {}
}
