/*
 * Prepares the mall request's parameters. sortParams copies them into a name-ordered TreeMap;
 * buildSignString then joins the raw values for signing and buildQueryString joins URL-encoded
 * values for the url. Both joiners follow the map's iteration order, so both must get the sorted
 * map for their key orders to match.
 */
package com.obvilor.minius.cocoelectricity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the signed request of the coco mall: parameters sorted by name, joined as key=value
 * pairs with '&'.
 */
final class CocoReqUtil {

    static Map<String, Object> sortParams(final Map<String, Object> params) {
        // Keys that StringOrderComparator calls equal collapse into a single entry.
        final Map<String, Object> sorted = new TreeMap<>(new StringOrderComparator());
        sorted.putAll(params);
        return sorted;
    }

    static String buildSignString(final Map<String, Object> params) {
        final StringBuilder sb = new StringBuilder();
        for (final Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are appended raw through String.valueOf, so a null value appears as "null",
            // and {a=1, b=x y} gives "a=1&b=x y".
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    static String buildQueryString(final Map<String, Object> params) {
        final StringBuilder sb = new StringBuilder();
        try {
            for (final Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // URLEncoder uses form encoding, so the same b=x y becomes b=x+y here.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (final UnsupportedEncodingException e) {
            // The JVM must support UTF-8, so this line is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
