/*
 * Orders message structs by mDate with the larger value first. Equal dates compare as 0, so a
 * stable sort keeps their existing order.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class BaseMsgDateComparator implements Comparator<BBSDataStruct.BaseMsgDataStruct> {			
	@Override
	public int compare(BBSDataStruct.BaseMsgDataStruct object1, BBSDataStruct.BaseMsgDataStruct object2) {
		if (object1.mDate.compareTo(object2.mDate) < 0) { // 降序
			return 1;
		} else if (object1.mDate.compareTo(object2.mDate) > 0) {
			return -1;
		} else {
			return 0;
		}
	}
}
