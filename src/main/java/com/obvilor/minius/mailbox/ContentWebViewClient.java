/*
 * A web view client for one mailbox message row. It holds the adapter, that row's loading circle
 * and its view holder, so that a finished page can be shown in place in that row.
 */
package com.obvilor.minius.mailbox;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

/**
 * When a message's page has loaded, hides the row's loading circle, shows the page and marks the
 * row loaded, so it is not loaded again.
 */
class ContentWebViewClient extends WebViewClient {

    final MailBoxMessageAdapter adapter;
    final ImageView progressCircle;
    final MailBoxMessageViewHolder holder;

    ContentWebViewClient(MailBoxMessageAdapter adapter, ImageView progressCircle, MailBoxMessageViewHolder holder) {
        this.adapter = adapter;
        this.progressCircle = progressCircle;
        this.holder = holder;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressCircle.setVisibility(View.GONE);
        holder.mailBoxContent.setVisibility(View.VISIBLE);
        // This is set on every finished page, so a later load in the same view sets it again and
        // shows the content again.
        holder.isLoad = true;
    }
}
