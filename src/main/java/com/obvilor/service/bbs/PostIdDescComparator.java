/*
 * Orders posts by mPostId from largest to smallest, comparing the ids directly. Equal ids compare
 * as 0.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

/**
 * [20, 10, 5, 2]
 */ 
final class PostIdDescComparator implements Comparator<BBSDataStruct.PostDataStruct> {			
	@Override
	public int compare(BBSDataStruct.PostDataStruct object1, BBSDataStruct.PostDataStruct object2) {
		if (object1.mPostId < object2.mPostId) { // 降序
			return 1;
		} else if (object1.mPostId > object2.mPostId) {
			return -1;
		} else {
			return 0;
		}
	}
}
