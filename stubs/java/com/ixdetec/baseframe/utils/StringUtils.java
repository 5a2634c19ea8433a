package com.ixdetec.baseframe.utils;

/**
 * Stand-in for the BQMM base frame's string helper.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
