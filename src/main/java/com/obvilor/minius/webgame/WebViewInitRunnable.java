package com.obvilor.minius.webgame;

/**
 * Runs the web view's delayed destroy of its parent class.
 */
class WebViewInitRunnable implements Runnable {

    final X5WebViewForWebGame webView;

    WebViewInitRunnable(X5WebViewForWebGame webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        webView.superDestroy();
    }
}
