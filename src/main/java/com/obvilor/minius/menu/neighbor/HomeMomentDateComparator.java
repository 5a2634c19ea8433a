/*
 * Comparator that orders home moments newest first by comparing rhs.mDate to lhs.mDate, which
 * reverses the natural order.
 */
package com.obvilor.minius.menu.neighbor;

import com.obvilor.service.neighbor.NeighborDataStruct;

import java.util.Comparator;

class HomeMomentDateComparator implements Comparator<NeighborDataStruct.NeighborHomeMomentDataStruct> {

    final MenuNeighborDynamicFragment fragment;

    HomeMomentDateComparator(MenuNeighborDynamicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Equal dates return 0, so the stable Collections.sort keeps their original order. The
     * fragment field plays no part in the ordering.
     */
    @Override
    public int compare(NeighborDataStruct.NeighborHomeMomentDataStruct lhs, NeighborDataStruct.NeighborHomeMomentDataStruct rhs) {
        // 降序
        return rhs.mDate.compareTo(lhs.mDate);
    }
}
