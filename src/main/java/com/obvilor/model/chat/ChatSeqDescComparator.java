/*
 * Sorts chat rows by seqID, highest first, with ties going to the higher priority;
 * getMatchChatMsgList uses it.
 */
package com.obvilor.model.chat;

import java.util.Comparator;

final class ChatSeqDescComparator implements Comparator<ChatTable> {
	@Override
	public int compare(ChatTable lhs, ChatTable rhs) {
	    if(lhs.getSeqID() != rhs.getSeqID()){
	        return rhs.getSeqID() - lhs.getSeqID();
	    }
	    else{
	    	return rhs.getPriority() - lhs.getPriority();
	    }
		
	}
}
