/*
 * Orders sub-comments by mSubCommentId from smallest to largest. Equal ids give 0, so
 * Collections.sort keeps their existing relative order.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class SubCommentIdComparator implements Comparator<BBSDataStruct.SubCommentDataStruct> {			
	@Override
	public int compare(BBSDataStruct.SubCommentDataStruct object1, BBSDataStruct.SubCommentDataStruct object2) {
		if (object1.mSubCommentId < object2.mSubCommentId) { // 升序 [10, 20, 30, 40]
			return -1;
		} else if (object1.mSubCommentId > object2.mSubCommentId) {
			return 1;
		} else {
			return 0;
		}
	}
}
