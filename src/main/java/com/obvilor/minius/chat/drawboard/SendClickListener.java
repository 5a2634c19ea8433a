/*
 * Send-button handler. It records a statistics event for the send click, then hands over to the
 * activity's finishWithCapture.
 */
package com.obvilor.minius.chat.drawboard;

import android.view.View;

import com.obvilor.utils.umengsocial.UmengStatistics;

class SendClickListener implements View.OnClickListener {
    final DrawBoardActivity activity;

    SendClickListener(DrawBoardActivity dba) {
        this.activity = dba;
    }

    public void onClick(View v) {
        UmengStatistics.getInstance().uploadChatDrawPicEvent(activity, UmengStatistics.ChatDrawPicEvent.ChatDrawPicEvent_duudleClicksend);
        // The statistics event is recorded first, before the activity's finishWithCapture runs.
        activity.finishWithCapture();
    }
}
