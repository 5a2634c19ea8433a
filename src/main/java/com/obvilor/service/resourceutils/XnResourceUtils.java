/*
 * Static helpers that build resource URLs by plain string concatenation and take them apart again
 * by splitting on "/". getAwardUrl produces host + awardName + "/" + positionName, and the award
 * helpers read that shape back: for "h/cat/top" the down URL is "h/cat", the award name "cat" and
 * the type "top". An empty or null input gives "" from every parsing helper.
 */
package com.obvilor.service.resourceutils;

import android.text.TextUtils;

public class XnResourceUtils {
    public static String getUrlByHostAndName (String hostName, String urlName) {
        return hostName + urlName;
    }

    public static String getNameBySourceUrl (String sourceUrl) {
        if (TextUtils.isEmpty(sourceUrl) ) {
            return "";
        }

        // String.split drops trailing empty strings, so "a/b/c.png" gives "c.png" but "a/b/" gives
        // "b".
        String []splitedStrings = sourceUrl.split("/");
        String downloadName = splitedStrings[splitedStrings.length - 1];

        return downloadName;
    }

    public static String getAwardUrl (String awardHostUrl, String awardName, String positionName) {
        return awardHostUrl + awardName + "/" + positionName;
    }

    public static String getAwardDownUrl (String AwardUrl) {
        if (TextUtils.isEmpty(AwardUrl) ) {
            return "";
        }

        // Removing the last segment plus its leading slash leaves the prefix: "h/cat/top" minus
        // "/top" is "h/cat".
        String []splitedStrings = AwardUrl.split("/");
        String lastName = "/" + splitedStrings[splitedStrings.length - 1];

        return AwardUrl.substring(0, AwardUrl.length() - lastName.length());
    }

    public static String getAwardNameByUrl (String AwardUrl) {
        if (TextUtils.isEmpty(AwardUrl) ) {
            return "";
        }

        // The name is the second-to-last segment, which matches what getAwardUrl wrote only when
        // positionName contains no "/".
        String []splitedStrings = AwardUrl.split("/");
        String awardName = splitedStrings[splitedStrings.length - 2];

        return awardName;
    }

    public static String getAwardTypeByUrl (String AwardUrl) {
        if (TextUtils.isEmpty(AwardUrl) ) {
            return "";
        }

        String []splitedStrings = AwardUrl.split("/");
        String awardType = splitedStrings[splitedStrings.length - 1];

        return awardType;
    }
}
