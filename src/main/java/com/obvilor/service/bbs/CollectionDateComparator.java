/*
 * Orders collection entries by mDate with the larger value first. Equal dates compare as 0, so a
 * stable sort keeps their existing order.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class CollectionDateComparator implements Comparator<BBSDataStruct.CollectionDataStruct> {			
	@Override
	public int compare(BBSDataStruct.CollectionDataStruct object1, BBSDataStruct.CollectionDataStruct object2) {
		if (object1.mDate.compareTo(object2.mDate) < 0) { // 降序
			return 1;
		} else if (object1.mDate.compareTo(object2.mDate) > 0) {
			return -1;
		} else {
			return 0;
		}
	}
}
