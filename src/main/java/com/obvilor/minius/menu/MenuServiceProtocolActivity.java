/*
 * Shows the service agreement in a WebView as an HTML page bundled in the app's assets, under a
 * navigation bar titled for the agreement. The bar's left button closes the screen through
 * ServiceProtocolCloseListener, and its right button is hidden.
 */
package com.obvilor.minius.menu;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brarano.lovershouse.R;
import com.obvilor.minius.activitymanager.MyBaseActivity;

public class MenuServiceProtocolActivity extends MyBaseActivity {

    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_service_protocol_activity);

        webView = (WebView) findViewById(R.id.service_protocol);
        webView.loadUrl("file:///android_asset/serviceProtocol.html");

        initNavigationBar();
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        View leftImageView = findViewById(R.id.common_navigationbar_leftImageView);
        leftImageView.setOnClickListener(new ServiceProtocolCloseListener(this));

        View rightImageView = findViewById(R.id.common_navigationbar_rightImageView);
        rightImageView.setVisibility(View.GONE);

        TextView textView = (TextView) findViewById(R.id.common_navigationbar_title);
        textView.setText("服务协议");
    }

}
