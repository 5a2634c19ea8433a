/*
 * Routes each link the web view is asked to open.
 */
package com.obvilor.minius.xnelectricity;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Share links open the share window, http(s) links load in the web view, and other schemes go to
 * the system.
 */
class HtmlWebViewClient extends WebViewClient {
    final ElectricityHtmlFragment fragment;

    HtmlWebViewClient(ElectricityHtmlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The text after the share prefix goes to the fragment. Returning true keeps the web view
        // from loading the link.
        if (url != null && url.startsWith(fragment.shareScheme)) {
            fragment.handleShare(url.substring(fragment.shareScheme.length()));
            return true;
        }
        if (url != null && (url.startsWith("http:") || url.startsWith("https:"))) {
            // Returning false lets the web view load http and https links itself.
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The intent is started only when some activity can handle it. Otherwise the link is
        // dropped and true is still returned.
        if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
            view.getContext().startActivity(intent);
        }
        return true;
    }
}
