/*
 * Holds one mailbox row's views, looked up once when the row is inflated and then reused by
 * getView on every rebind.
 */
package com.obvilor.minius.mailbox;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MailBoxMessageViewHolder {
    public LinearLayout mailBoxItemLayout;
    public TextView mailBoxTitle;
    public TextView mailBoxDate;
    public WebView mailBoxContent;
    public ImageView mailBoxArrow;
    public ImageView mailBoxContentProgress;

    /**
     * Tells getView whether this row's WebView content should be shown directly instead of loaded
     * again.
     */
    public boolean isLoad = false;
}
