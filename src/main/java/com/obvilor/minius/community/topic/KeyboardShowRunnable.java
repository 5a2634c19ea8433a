/*
 * Once the keyboard has closed, swaps the full input layout back to the compact reply bar, unless
 * isFaceShowing is set. It copies the typed text into the reply field, hides the face view and
 * focuses replyHostEt with the cursor at the end.
 */
package com.obvilor.minius.community.topic;

import android.view.View;

class KeyboardShowRunnable implements Runnable {
    final KeyboardResizeListener resizeListener;

    KeyboardShowRunnable (KeyboardResizeListener tempResizeListener) {
        resizeListener = tempResizeListener;
    }

    @Override
    public void run() {
        if (!resizeListener.activity.isFaceShowing) {
            resizeListener.activity.syncInputToReply();
            resizeListener.activity.replyInputLayout.setVisibility(View.GONE);
            resizeListener.activity.replyInputLayout.hideFaceView();
            resizeListener.activity.replyFunctionLayout.setVisibility(View.VISIBLE);
            resizeListener.activity.isSendComment = true;
            // 同步@状态
            if (resizeListener.activity.isAtPartner) {
                String tempText = resizeListener.activity.messageEt.getText().toString();
                // If the @ flag is set but the text lacks the prefix, atIv is clicked so that its
                // own click handling runs for this mismatch.
                if (!resizeListener.activity.startsWithAtPartner(tempText)) {
                    resizeListener.activity.atIv.performClick();
                }
            }
            resizeListener.activity.replyHostEt.setFocusable(true);
            resizeListener.activity.replyHostEt.requestFocus();
            resizeListener.activity.replyHostEt.setSelection(resizeListener.activity.replyHostEt.getText().length());
        }
    }
}
