/*
 * Orders ChatTable rows by ascending seq id, so seq 3 comes before seq 8.
 */
package com.obvilor.service.chat;

import com.obvilor.model.chat.ChatTable;

import java.util.Comparator;

final class ChatTableSeqComparator implements Comparator<ChatTable> {

	@Override
	public int compare(ChatTable lhs, ChatTable rhs) {
		return lhs.getSeqID() - rhs.getSeqID();
	}

}
