/*
 * Orders comments by mCommentId from smallest to largest. It compares the ids directly rather than
 * subtracting them, so extreme values cannot overflow.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

/**
 * [10, 20, 30, 40]
 */ 
final class CommentIdAscComparator implements Comparator<BBSDataStruct.CommentDataStruct> {			
	@Override
	public int compare(BBSDataStruct.CommentDataStruct object1, BBSDataStruct.CommentDataStruct object2) {
		if (object1.mCommentId < object2.mCommentId) { // 升序
			return -1;
		} else if (object1.mCommentId > object2.mCommentId) {
			return 1;
		} else {
			return 0;
		}
	}
}
