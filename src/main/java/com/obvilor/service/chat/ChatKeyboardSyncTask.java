/*
 * Run as a TimerTask, this asks the server for the chat config using the stored keyboard
 * last-modify time. On success it stores the show-keyboard flag and the new time; a failed request
 * leaves both unchanged.
 */
package com.obvilor.service.chat;

import com.obvilor.service.chat.ChatProtocol.GetConfigProtocol;

import java.util.TimerTask;

final class ChatKeyboardSyncTask extends TimerTask {

    @Override
    public void run() {
        GetConfigProtocol request = new GetConfigProtocol();
        request.mReq_lastModifyTime = new ChatSequenceId()
                .getChatKeyboardLastModifyTime();

        boolean result = ChatHttpHelper.fetchConfig(request);
        if (result) {
            ChatSerUtils.setShowMMKeyboard(request.mShowMMKeyboard);
            new ChatSequenceId().setChatKeyboardLastModifyTime(request.mRes_lastModifyTime);
        }
    }
}
