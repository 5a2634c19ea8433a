/*
 * Orders hot-post entries by mHotness, highest first. It returns 1 when the first entry is lower,
 * so that entry sorts after the second.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class HotnessComparator implements Comparator<BBSMessages.HotPostEntry> {			
	@Override
	public int compare(BBSMessages.HotPostEntry object1, BBSMessages.HotPostEntry object2) {
		if (object1.mHotness < object2.mHotness) { // 降序
			return 1;
		} else if (object1.mHotness > object2.mHotness) {
			return -1;
		} else {
			return 0;
		}
	}
}
