/*
 * Orders posts with the hottest first and breaks hotness ties by date, later first. Posts that are
 * equal in both compare as 0.
 */
package com.obvilor.minius.community.forum;

import com.obvilor.service.bbs.BBSDataStruct;

import java.util.Comparator;

final class PostHotnessComparator implements Comparator<BBSDataStruct.PostDataStruct> {

	@Override
	public int compare(BBSDataStruct.PostDataStruct post1, BBSDataStruct.PostDataStruct post2) {

		if (post1.mHotness < post2.mHotness) {
			return 1;
		}

		if (post1.mHotness > post2.mHotness) {
			return -1;
		}

		// Dates use their own compareTo, so when hotness is equal, the post whose date compares
		// lower sorts after the other.
		if (post1.mDate.compareTo(post2.mDate) < 0) {
			return 1;
		}

		if (post1.mDate.compareTo(post2.mDate) > 0) {
			return -1;
		}

		return 0;
	}
}
