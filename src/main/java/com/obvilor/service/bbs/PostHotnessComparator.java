/*
 * Orders posts by descending hotness; for example, hotness 9 sorts before 4, and equal values
 * return 0.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class PostHotnessComparator implements Comparator<BBSDataStruct.PostDataStruct> {
	
	@Override
	public int compare(BBSDataStruct.PostDataStruct lhs, BBSDataStruct.PostDataStruct rhs) {
		return (lhs.mHotness < rhs.mHotness) ? 1 : ((lhs.mHotness > rhs.mHotness) ? -1 : 0);
	}

}
