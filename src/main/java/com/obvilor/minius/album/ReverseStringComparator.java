/*
 * Sorts strings in descending natural order by swapping the operands, so b comes before a.
 */
package com.obvilor.minius.album;

import java.util.Comparator;

class ReverseStringComparator implements Comparator<String> {
    final AlbumActivity activity;

    ReverseStringComparator(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(String lhs, String rhs) {

        return rhs.compareTo(lhs);
    }
}
