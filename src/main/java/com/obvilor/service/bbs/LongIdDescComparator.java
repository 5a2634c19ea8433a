/*
 * Orders boxed ids from largest to smallest. Both values are unboxed for the comparison, so a null
 * element throws.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

/**
 * [20, 10, 5, 2]
 */ 
final class LongIdDescComparator implements Comparator<Long> {			
	@Override
	public int compare(Long object1, Long object2) {
		if (object1 < object2) { // 降序
			return 1;
		} else if (object1 > object2) {
			return -1;
		} else {
			return 0;
		}
	}
}
