/*
 * Orders strings in descending natural order, so "b" sorts before "a". Equal strings compare as 0.
 */
package com.obvilor.service.bbs;

import java.util.Comparator;

final class MsgDateComparator implements Comparator<String> {			
	@Override
	public int compare(String object1, String object2) {
		if (object1.compareTo(object2) < 0) { // 降序
			return 1;
		} else if (object1.compareTo(object2) > 0) {
			return -1;
		} else {
			return 0;
		}
	}
}
