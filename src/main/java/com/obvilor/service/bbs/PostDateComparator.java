/*
 * Orders posts by descending date: when lhs's date is below rhs's, the result is 1, so the larger
 * mDate sorts first.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class PostDateComparator implements Comparator<BBSDataStruct.PostDataStruct> {
	
	@Override
	public int compare(BBSDataStruct.PostDataStruct lhs, BBSDataStruct.PostDataStruct rhs) {
		return (lhs.mDate.compareTo(rhs.mDate) < 0) ? 1 : ((lhs.mDate.compareTo(rhs.mDate) > 0) ? -1 : 0);
	}

}
