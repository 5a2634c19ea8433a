/*
 * Converts NotifyType to and from its ordinal, the same number used as the reminder spinner
 * position. An out-of-range int fails the assertion before the array is indexed.
 */
package com.obvilor.minius.memorial;

import com.obvilor.config.LogConfig;
import com.obvilor.service.memorial.MemorialDay;

public class EnumUtils {
    public static int NotifyTypeToInt(MemorialDay.NotifyType type){
        return type.ordinal();
    }

    public static MemorialDay.NotifyType intToNotifyType(int value){
        LogConfig.Assert(value>=0 && value<MemorialDay.NotifyType.values().length);
        return MemorialDay.NotifyType.values()[value];
    }
}
