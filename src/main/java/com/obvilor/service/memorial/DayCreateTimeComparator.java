/*
 * Orders memorial days by the natural ordering of their create-time values, folding any compareTo
 * result into exactly -1, 0 or 1.
 */
package com.obvilor.service.memorial;

import java.util.Comparator;

final class DayCreateTimeComparator implements Comparator<MemorialDay> {

	@Override
	public int compare(MemorialDay lhs, MemorialDay rhs) {
		return (lhs.getCreateTime().compareTo(rhs.getCreateTime()) < 0) ? -1
				: ((lhs.getCreateTime().compareTo(rhs.getCreateTime()) > 0) ? 1
						: 0);
	}
}
