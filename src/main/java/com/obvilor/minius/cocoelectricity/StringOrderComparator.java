/*
 * Orders strings by String.compareTo, comparing UTF-16 code units; a null argument throws
 * NullPointerException.
 */
package com.obvilor.minius.cocoelectricity;

import java.util.Comparator;

final class StringOrderComparator implements Comparator<String> {
    @Override
    public int compare(final String o1, final String o2) {
        return o1.compareTo(o2);
    }
}
