/*
 * Decides how each link in the event page is handled: share links go to the activity's share
 * parsing, http and https load inside the WebView, and any other scheme is handed to an external
 * app. It also shows a progress indicator on the title bar while a page loads and hides it when
 * loading finishes.
 */
package com.obvilor.minius.specialevent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.obvilor.minius.layoututils.SyncProgress;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class SpecialEventWebViewClient extends WebViewClient {
	final SpecialEventActivity activity;
	SpecialEventWebViewClient(SpecialEventActivity activity) { this.activity = activity; }
	
	@SuppressLint("NewApi")
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true tells the WebView not to load the URL itself; only http and https set it
		// to false.
		boolean result = true;
		Log.e("dddddd", "shouldOverrideUrlLoading: " + url);
		if (url != null && url.startsWith("minius://share/?")) {
			activity.handleShareUrl(url.substring("minius://share/?".length(), url.length()));
		}
		// http/https 链接在本页面内加载
		else if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
			result = false;
		}
		// 其他协议交给外部应用处理
		else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// If no installed app handles the scheme, nothing happens and the WebView still does
			// not load it.
			if (intent.resolveActivity(activity.getPackageManager()) != null) { activity.startActivity(intent); }
		}
		return result;
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
		Log.e("should", "request.getUrl().toString() is " + request.getUrl().toString());
		return super.shouldInterceptRequest(view, request);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		SyncProgress.showSyncProgress(activity, activity.titleView);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		SyncProgress.dismissSyncProgress();
		super.onPageFinished(view, url);
	}
}
