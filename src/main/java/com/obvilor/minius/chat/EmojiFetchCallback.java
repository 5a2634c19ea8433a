/*
 * Handles the result of an emoji lookup by code. When the first returned emoji has a non-empty
 * guid, it finds the chat action that matches the emoji text and sends that action to the activity
 * and to the role.
 */
package com.obvilor.minius.chat;

import com.ixdetec.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmsdk.sdk.IFetchEmojisByCodeListCallback;
import com.obvilor.minius.cocos2dx.role.Role;

import java.util.List;

class EmojiFetchCallback implements IFetchEmojisByCodeListCallback {

    final ChatActivity activity;
    /**
     * True when the local user sent the emoji. It chooses handleChatAction rather than
     * ignoreChatAction and is passed on to Role.performChatAction.
     */
    final boolean isSelf;

    EmojiFetchCallback(ChatActivity activity, boolean isSelf) {
        this.activity = activity;
        this.isSelf = isSelf;
    }

    @Override
    public void onSuccess(List<Emoji> list) {
        // Only the first emoji is used. A null or empty list does nothing.
        if (list != null && list.size() > 0) {
            Emoji emoji = list.get(0);
            if (emoji.getGuid() != null && !emoji.getGuid().equals("")) {
                String mmContentActionType = ChatKeywordActionManager.getInstance()
                        .getMMEmotionActionTypeInContent(emoji.getEmoText());
                if (isSelf) {
                    activity.handleChatAction(mmContentActionType);
                } else {
                    activity.ignoreChatAction(mmContentActionType);
                }

                // The activity call above runs even with a null type. Only the role call is
                // guarded.
                if (mmContentActionType != null) {
                    Role.performChatAction(isSelf, mmContentActionType);
                }
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
