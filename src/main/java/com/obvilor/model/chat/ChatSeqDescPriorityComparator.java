/*
 * Orders chat rows with the higher seqID first and, on equal seqID, the higher priority first;
 * getChatMsgList applies it after its second query.
 */
package com.obvilor.model.chat;

import java.util.Comparator;

/**
 * 按seq降序排列，相同seq时按priority降序
 */
final class ChatSeqDescPriorityComparator implements Comparator<ChatTable> {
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
