/*
 * Suppresses page title and loading progress callbacks from the WebView by overriding them with
 * empty bodies, while keeping a reference to the owning CocoElectricityActivity.
 */
package com.obvilor.minius.cocoelectricity;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

//关闭title和进度变化
class CocoSilentChromeClient extends WebChromeClient {

    final CocoElectricityActivity activity;

    CocoSilentChromeClient(final CocoElectricityActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(final WebView webView, final String title) {
    }

    @Override
    public void onProgressChanged(final WebView webView, final int newProgress) {
    }
}
