/*
 * Sorts SeqDate entries by mSeqId in descending order, since compare returns rhs minus lhs; seq 9
 * sorts before seq 4.
 */
package com.obvilor.service.chat;

import java.util.Comparator;

//需要按照后到先出的顺序执行请问的消息
class ChatSeqComparator implements Comparator<ChatService.SeqDate> {
    final ChatService service;

    ChatSeqComparator(ChatService service) {
        this.service = service;
    }

    @Override
    public int compare(ChatService.SeqDate lhs, ChatService.SeqDate rhs) {
        return rhs.mSeqId - lhs.mSeqId;
    }
}
