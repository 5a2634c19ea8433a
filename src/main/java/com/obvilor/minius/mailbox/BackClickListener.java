/*
 * Sends a click to MailBoxActivity.onBackPressed, so the click acts as the back key does.
 */
package com.obvilor.minius.mailbox;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MailBoxActivity activity;

    BackClickListener(MailBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
