/*
 * Orders comments by ascending comment id; for example, ids 7 and 3 compare as 1, so 3 comes
 * first.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class CommentIdComparator implements Comparator<BBSDataStruct.CommentDataStruct> {
	
	@Override
	public int compare(BBSDataStruct.CommentDataStruct lhs, BBSDataStruct.CommentDataStruct rhs) {
		return (lhs.mCommentId < rhs.mCommentId) ? -1 : ((lhs.mCommentId > rhs.mCommentId) ? 1 : 0);
	}

}
