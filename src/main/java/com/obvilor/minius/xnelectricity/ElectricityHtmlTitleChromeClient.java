/*
 * WebChromeClient for the HTML fragment. It overrides the title and progress callbacks with empty
 * bodies and does not call the superclass, so the web view's page titles and load progress have no
 * effect.
 */
package com.obvilor.minius.xnelectricity;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class ElectricityHtmlTitleChromeClient extends WebChromeClient {
    final ElectricityHtmlFragment fragment;

    ElectricityHtmlTitleChromeClient(ElectricityHtmlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
    }
}
