/*
 * Comparator that sorts my-neighbor items in ascending mRankId order by subtracting one rank id
 * from the other.
 */
package com.obvilor.minius.menu.neighbor;

import java.util.Comparator;

class MyNeighborRankComparator implements Comparator<MenuNeighborMyNeighborFragment.NeighborItem> {

    final MenuNeighborMyNeighborFragment fragment;

    MyNeighborRankComparator(final MenuNeighborMyNeighborFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * For ranks 3 and 5 it returns -2, which places 3 first. The result is exact only while the
     * difference of two rank ids fits in an int.
     */
    @Override
    public int compare(MenuNeighborMyNeighborFragment.NeighborItem o1,
                       MenuNeighborMyNeighborFragment.NeighborItem o2) {
        // 按照rankid进行升序排列
        return o1.mRankId - o2.mRankId;
    }
}
