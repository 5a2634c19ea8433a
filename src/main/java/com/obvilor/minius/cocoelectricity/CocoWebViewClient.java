/*
 * Routes WebView navigation for the activity page. Each URL is first passed through
 * CocoUtils.appendUserParams with the current user's person id. http and https links stay in the
 * WebView, and other schemes are handed to the system. Page start and finish drive the activity's
 * loadingView.
 */
package com.obvilor.minius.cocoelectricity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.obvilor.common.GlobalApp;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class CocoWebViewClient extends WebViewClient {
    final CocoElectricityActivity activity;

    CocoWebViewClient(final CocoElectricityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        //为活动链接添加上用户的密友id与credits参数
        final String signedUrl = CocoUtils.appendUserParams(url, GlobalApp.getUserProfile().getPersonId());
        Log.e("dddddd", "shouldOverrideUrlLoading: " + signedUrl);
        //http(s)链接交给WebView加载，其他协议交给系统处理
        if (signedUrl != null && (signedUrl.startsWith("http:") || signedUrl.startsWith("https:"))) {
            // When parameters were added, load the new URL and return true to cancel the original
            // navigation; otherwise return false so the WebView loads it itself.
            if (!signedUrl.equals(url)) {
                webView.loadUrl(signedUrl);
                return true;
            }
            return false;
        }
        // Non-web schemes open through an ACTION_VIEW intent, started only if some installed
        // activity can handle it.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(signedUrl));
        if (intent.resolveActivity(activity.webView.getContext().getPackageManager()) != null) {
            activity.startActivity(intent);
        }
        // Always true here, so the WebView never tries to load a non-http URL even when no handler
        // exists.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
        // Only logs the request URL; the default response is returned unchanged.
        Log.e("should", "request.getUrl().toString() is " + request.getUrl().toString());
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        // Started here and stopped in onPageFinished, so each page load shows the loading view.
        activity.loadingView.start();
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        super.onPageFinished(webView, url);
        activity.loadingView.stop();
    }
}
