/*
 * Shows the coco mall in a WebView. onCreate wires the title bar, turns on JavaScript and DOM
 * storage, installs the page clients and loads a url signed with the signed-in user's person id.
 * Back first walks the web history and closes the screen only when there is none left. onDestroy
 * releases the WebView.
 */
package com.obvilor.minius.cocoelectricity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.common.GlobalApp;
import com.obvilor.minius.activitymanager.MyBaseActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The coco mall page: loads the signed mall url for the signed-in user in a web view, with a
 * loading mark while a page loads.
 */
public class CocoElectricityActivity extends MyBaseActivity implements View.OnClickListener {

    WebView webView;
    LoadingView loadingView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coco_electricity_activity);

        // The left image of the navigation bar acts like the system back key, so both walk the web
        // history first.
        findViewById(R.id.common_navigationbar_leftImageView).setOnClickListener(this);
        ((TextView) findViewById(R.id.common_navigationbar_title)).setText("商城");
        loadingView = new LoadingView(findViewById(R.id.coco_electricity_loading_pb));

        webView = (WebView) findViewById(R.id.coco_electricity_wv);
        webView.setWebChromeClient(new CocoWebChromeClient(this));
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new CocoWebViewClient(this));
        webView.setWebChromeClient(new CocoSilentChromeClient(this));
        // The url is built once, from the person id at the time the screen is created.
        webView.loadUrl(CocoUtils.buildSignedUrl(GlobalApp.getUserProfile().getPersonId()));
    }

    @Override
    public void onClick(final View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press that comes before onCreate has assigned the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed before super.onDestroy, while the activity is still valid, and it
        // must not be used after this.
        webView.destroy();
        super.onDestroy();
    }

    /** Shows its view while a page loads. */
    static final class LoadingView {
        final View view;

        LoadingView(final View view) {
            this.view = view;
        }

        void start() {
            // GONE rather than INVISIBLE in stop means the mark gives up its layout space while
            // hidden.
            view.setVisibility(View.VISIBLE);
        }

        void stop() {
            view.setVisibility(View.GONE);
        }
    }
}
