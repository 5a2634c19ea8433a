package com.obvilor.minius.chat;

import android.view.View;

import com.obvilor.minius.chat.deletemsg.ChatMsgOptionsManager;

/**
 * Click forwarded to the options manager; its result is ignored.
 */
class ChatMsgMenuClickListener implements View.OnClickListener{
    final ChatMsgAdapter adapter;
    final ChatMsgHolder holder;

    ChatMsgMenuClickListener(ChatMsgAdapter chatMsgAdapter1,ChatMsgHolder chatmsgholder) {
        adapter = chatMsgAdapter1;
        holder = chatmsgholder;
    }


    @Override
    public void onClick(View view) {
        ChatMsgOptionsManager.getInstance().handleClick(holder.getInitDate(), adapter.activity);
    }

}
