/*
 * Comparator that orders neighbor info records oldest first by mDate, the reverse of
 * HomeMomentDateComparator.
 */
package com.obvilor.minius.menu.neighbor;

import com.obvilor.service.neighbor.NeighborDataStruct;

import java.util.Comparator;

class NeighborInfoDateComparator implements Comparator<NeighborDataStruct.NeighborInfoDataStruct> {

    final MenuNeighborAddNeighborFragment fragment;

    NeighborInfoDateComparator(final MenuNeighborAddNeighborFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Equal dates return 0, and the fragment field plays no part in the ordering.
     */
    @Override
    public int compare(NeighborDataStruct.NeighborInfoDataStruct o1, NeighborDataStruct.NeighborInfoDataStruct o2) {
        // 升序排列
        return o1.mDate.compareTo(o2.mDate);
    }
}
