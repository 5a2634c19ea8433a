/*
 * Exposed to page JavaScript under the name jsParamsFromWebView. getInfo logs the game details the
 * page reports and keeps only the link, in a static field shared by every game screen.
 */
package com.obvilor.minius.webgame;

import android.webkit.JavascriptInterface;

import com.obvilor.config.LogConfig;

class JSParamsFromWebView {
	@JavascriptInterface
    public void getInfo(String gameID, String gameTitle,
    		String gameIconUrl, String gameDetail,
    		String gameResult, String gameLink) {
		LogConfig.i("WebView gameID:" + gameID
				+ ", gameTitle:" + gameTitle
				+ ", gameIconUrl:" + gameIconUrl
				+ ", gameDetail:" + gameDetail
				+ ", gameResult:" + gameResult
				+ ", gameLink:" + gameLink);
		WebGameActivity.gShareLink = gameLink;
    }
}
