package com.obvilor.minius.webgame;

/**
 * Runnable that puts initWebView onto whichever thread or queue posts it.
 */
class WebViewInitRunnable implements Runnable {

    final X5WebViewForWebGame webView;

    WebViewInitRunnable(X5WebViewForWebGame webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.initWebView();
    }
}
