/*
 * Orders picture names by the date string BBSFileManager.getDateFromPicName extracts, earliest
 * first. If either name yields null, the pair compares as equal.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class PicNameDateComparator implements Comparator<String> {			
	@Override
	public int compare(String object1, String object2) {
		int result = 0;
		String date1 = BBSFileManager.getDateFromPicName(object1);
		String date2 = BBSFileManager.getDateFromPicName(object2);
		if (date1 == null || date2 == null) {
			
		} else {
			if (date1.compareTo(date2) < 0) { // 升序
				result = -1;
			} else if (date1.compareTo(date2) > 0) {
				result = 1;
			}
		}
		return result;
	}
}
