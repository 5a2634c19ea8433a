/*
 * Connects FaceRelativeLayout's face-click callback to the chat activity. Each click toggles the
 * face keyboard and then shows the send button.
 */
package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.layoututils.face.FaceRelativeLayout;

class FaceClickListener implements FaceRelativeLayout.OnFaceClickListener {
    final ChatActivity activity;

    FaceClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceClick(View v) {
        activity.toggleFaceKeyboard();
        activity.showSendButton();
    }
}
