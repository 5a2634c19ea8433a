/*
 * Orders combined post ids by mDate with the larger value first. Equal dates compare as 0, which
 * matches PostCombinedDateComparator.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class PostCombinedIdDateComparator implements Comparator<BBSDataStruct.PostCombinedID> {			
	@Override
	public int compare(BBSDataStruct.PostCombinedID object1, BBSDataStruct.PostCombinedID object2) {
		if (object1.mDate.compareTo(object2.mDate) < 0) { // 降序
			return 1;
		} else if (object1.mDate.compareTo(object2.mDate) > 0) {
			return -1;
		} else {
			return 0;
		}
	}
}
